package com.lanronia.base2home.util;

/**
 * Byte helpers for broadcast parsing.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    /**
     * Two upper-case hex digits per byte, no separator: {0x50, 0x55} gives "5055". Null gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0F, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0x0F, 16)));
        }
        return sb.toString();
    }
}
