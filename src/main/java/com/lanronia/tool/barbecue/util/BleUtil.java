/*
 * Static helpers for raw BLE byte arrays: hex dumps for logs, an XOR checksum, conversion of
 * zero-terminated bytes to text and formatting of bytes as a colon-separated MAC address. Each
 * byte is masked with 0xFF so negative Java bytes print and compare as 0 to 255.
 */
package com.lanronia.tool.barbecue.util;

public class BleUtil {
    /**
     * Returns null, not an empty string, for a null or empty array; otherwise each byte becomes
     * "0x" plus two hex digits and a space, so {0x05, 0xAB} gives "0x05 0xab ".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for (byte aByte : bytes) {
                sb.append("0x");
                // Masking turns byte -1 into 255, so it prints "ff" rather than a sign-extended
                // "ffffffff".
                final String s = Integer.toHexString(aByte & 0xFF);
                if (s.length() < 2) {
                    sb.append(0);
                }
                sb.append(s);
                sb.append(" ");
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * XORs the first len bytes; bytes must hold at least one byte, and len must not exceed its
     * length. For {0x01, 0x03} with len 2 the result is 0x02.
     */
    public static byte checksum(byte[] bytes, int len) {
        byte crc = bytes[0];
        for (int i = 1; i < len; i++) {
            crc ^= bytes[i];
        }
        return crc;
    }

    /**
     * Stops at the first zero byte and decodes only the bytes before it with the platform default
     * charset; a leading zero gives "".
     */
    public static String bytesToString(byte[] bytes) {
        final int length = bytes.length;
        int len = 0;
        for (byte aByte : bytes) {
            if (aByte == 0) {
                break;
            }
            len++;
        }
        if (len == 0) return "";
        byte[] ble_bytes = new byte[len];
        System.arraycopy(bytes, 0, ble_bytes, 0, ble_bytes.length);
        return new String(ble_bytes);
    }

    /**
     * With isInc the bytes keep array order, otherwise they are reversed, so {0x01, 0xAB} gives
     * "01:AB" or "AB:01"; a null or empty array gives "".
     */
    public static String toMacString(byte[] bytes, boolean isInc) {
        if (bytes == null || bytes.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        final int length = bytes.length;
        if (isInc) {
            for (int i = 0; i < length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
                if (s.length() < 2) {
                    sb.append(0);
                    sb.append(s);
                } else {
                    sb.append(s.substring(0, 2));
                }
                if (i != length - 1) {
                    sb.append(":");
                }
            }
        } else {
            for (int i = length - 1; i >= 0; i--) {
                String s = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
                if (s.length() < 2) {
                    sb.append(0);
                    sb.append(s);
                } else {
                    sb.append(s.substring(0, 2));
                }
                if (i != 0) {
                    sb.append(":");
                }
            }
        }
        return sb.toString();
    }

    /**
     * For example, byte -56 returns 200.
     */
    public static int toUnsigned(byte n) {
        return n & 0xff;
    }
}
