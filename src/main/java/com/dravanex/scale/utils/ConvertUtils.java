package com.dravanex.scale.utils;

/** Byte helpers for the scale's packets. */
public class ConvertUtils {
    /** The unsigned 16-bit value of a high and a low byte. */
    public static int bytes2Int(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }
}
