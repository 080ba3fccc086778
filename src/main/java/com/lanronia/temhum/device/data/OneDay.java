/*
 * Declares an empty class with no fields or methods.
 */
package com.lanronia.temhum.device.data;

public class OneDay {
}
