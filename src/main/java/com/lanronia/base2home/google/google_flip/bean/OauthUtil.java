/*
 * Formats a byte array as uppercase two-digit hex pairs joined by colons.
 */
package com.lanronia.base2home.google.google_flip.bean;

import java.util.Formatter;

public class OauthUtil {

    public static String bytesToHex(byte[] bytes) {
        Formatter formatter = new Formatter();
        // Every byte but the last gets a trailing colon, so {0x0a, (byte) 0xff} becomes "0A:FF".
        // The array needs at least one byte, because the last element is always read.
        for (int i = 0; i < bytes.length - 1; i++) {
            formatter.format("%02x:", bytes[i]);
        }
        formatter.format("%02x", bytes[bytes.length - 1]);

        return formatter.toString().toUpperCase();
    }
}
