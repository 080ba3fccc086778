/*
 * Mutable holder for the brightness and gradual values that BleOpV1 copies in from device replies.
 */
package com.lanronia.chassislightv1.adjust.v1;

public class ExtV1 {
    public int brightness;
    public int gradual;

}
