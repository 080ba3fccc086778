/*
 * Declares an empty class with no fields or methods.
 */
package com.lanronia.pickupbox.ble;

public class MusicMode {}
