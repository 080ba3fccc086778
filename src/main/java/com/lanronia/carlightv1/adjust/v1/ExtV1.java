/*
 * Mutable holder for the device brightness, which stays 0 until it is read.
 */
package com.lanronia.carlightv1.adjust.v1;

class ExtV1 {
    public int brightness = 0;
}
