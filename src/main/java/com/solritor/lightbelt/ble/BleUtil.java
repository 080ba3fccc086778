package com.solritor.lightbelt.ble;

/**
 * Byte helpers of the lights' 20-byte BLE frames.
 */
public final class BleUtil {
    private BleUtil() {
    }

    public static int getUnsignedByte(byte b) {
        return b & 0xFF;
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    /** A colour byte as a colour component 0..255. */
    public static int toColorComponent(byte b) {
        return b & 0xFF;
    }

    /** XOR of the first length bytes: the frame's last byte. */
    public static byte getChecksum(byte[] data, int length) {
        byte sum = 0;
        for (int i = 0; i < length && i < data.length; i++) {
            sum ^= data[i];
        }
        return sum;
    }

    /** The bytes up to the first 0 as text (version strings). */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Colon-separated hex bytes ("11:22:33"), last byte first when reversed. */
    public static String bytesToHexString(byte[] bytes, boolean reversed) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[reversed ? bytes.length - 1 - i : i];
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
