/*
 * Declares THDevice, an empty class with no fields or methods.
 */
package com.lanronia.temhum.main;

public class THDevice {
}
