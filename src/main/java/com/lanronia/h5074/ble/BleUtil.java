package com.lanronia.h5074.ble;

/**
 * The byte, time and range helpers that the H5074 code calls. Packets, byte orders and hex text
 * are the shared ones of base2home's BleUtil; the advertisement header is temhum's (the same
 * 0x88 0xEC manufacturer data).
 */
public class BleUtil {
    private static final long MINUTE_MILLIS = 60 * 1000L;

    public static byte[] buildPacket(byte proType, byte commandType, byte[] payload) {
        return com.lanronia.base2home.pact.BleUtil.buildPacket(proType, commandType, payload);
    }

    public static byte[] shortToBytes(int value, boolean bigEndian) {
        return com.lanronia.base2home.pact.BleUtil.shortToBytes(value, bigEndian);
    }

    public static byte[] intToBytes(int value, boolean bigEndian) {
        return com.lanronia.base2home.pact.BleUtil.intToBytes(value, bigEndian);
    }

    public static int bytesToIntOrder(byte[] data, boolean bigEndian) {
        return com.lanronia.base2home.pact.BleUtil.bytesToInt(data, bigEndian);
    }

    public static int bytesToShortLe(byte bt0, byte bt1) {
        return com.lanronia.base2home.pact.BleUtil.bytesToShortLe(bt0, bt1);
    }

    public static short bytesToShortBe(byte bt0, byte bt1) {
        return com.lanronia.base2home.pact.BleUtil.bytesToShortBe(bt0, bt1);
    }

    public static int unsignedByte(byte bt) {
        return bt & 0xFF;
    }

    public static String toHexByte(byte data) {
        return com.lanronia.base2home.pact.BleUtil.byteToHex(data);
    }

    public static String bytesToHex(byte[] data) {
        return com.lanronia.base2home.pact.BleUtil.bytesToHexDump(data);
    }

    /** The text up to the first NUL byte. */
    public static String readNullTerminated(byte[] data) {
        return com.lanronia.base2home.pact.BleUtil.bytesToString(data);
    }

    /** The device id's bytes as colon-separated hex, e.g. "00:00:A4:C1:38:12:34:56". */
    public static String formatMac(byte[] data, boolean reverse) {
        return com.lanronia.base2home.pact.BleUtil.bytesToColonHex(data, !reverse);
    }

    public static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) length += part.length;
        byte[] all = new byte[length];
        int index = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, all, index, part.length);
            index += part.length;
        }
        return all;
    }

    /** Index of the reading after the manufacturer header in a 62-byte advertisement, or -1. */
    public static int findHeaderOffset(byte[] scanRecord) {
        return com.lanronia.temhum.ble.BleUtil.indexOfHeader(scanRecord);
    }

    /** {min, max} held to -20..60 degrees (hundredths). */
    public static int[] clampTemperature(int min, int max) {
        return new int[]{Math.max(-2000, Math.min(6000, min)), Math.max(-2000, Math.min(6000, max))};
    }

    /** {min, max} held to 0..100 % (hundredths). */
    public static int[] clampPercent(int min, int max) {
        return new int[]{Math.max(0, Math.min(10000, min)), Math.max(0, Math.min(10000, max))};
    }

    public static int millisToMinutes(long millis) {
        return (int) (millis / MINUTE_MILLIS);
    }

    public static long minutesToMillis(int minutes) {
        return minutes * MINUTE_MILLIS;
    }

    /** The time cut to its whole minute; 0 (no time) stays 0. */
    public static long floorToMinuteMillis(long timeMillis) {
        return timeMillis / MINUTE_MILLIS * MINUTE_MILLIS;
    }
}
