/*
 * Encodes the current Unix time in seconds as four big-endian bytes.
 */
package com.lanronia.h721214.utils;

public class TimeUtils {
    public static byte[] getTimeSecondsBytes() {
        byte[] bytes = new byte[4];
        int i = (int) (System.currentTimeMillis() / 1000);
        // The most significant byte comes first, so 0x12345678 becomes 12 34 56 78.
        bytes[0] = (byte) (i >> 24 & 0xFF);
        bytes[1] = (byte) (i >> 16 & 0xFF);
        bytes[2] = (byte) (i >> 8 & 0xFF);
        bytes[3] = (byte) (i & 0xFF);
        return bytes;
    }
}
