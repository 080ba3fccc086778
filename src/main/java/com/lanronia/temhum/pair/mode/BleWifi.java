/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanronia.temhum.pair.mode;

public class BleWifi {
}
