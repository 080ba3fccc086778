package com.dravanex.scale.utils;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;

/**
 * Reads a scale's advertisement. A scale advertises manufacturer data of at least 11 bytes:
 * [0..1] internal model, [2] scale type (100 Bluetooth, 120/121 broadcast, 123 kitchen,
 * 124 one-to-one broadcast, 130 dual-mode), [3] state (bit 0 screen on, bit 1 connected to a
 * phone), then the reading that BaseBroadcastData decodes.
 */
public class ScaleBleUtils {
    public static final int MIN_DATA_LENGTH = 11;

    public static byte[] scaleData(ScanRecord record) {
        byte[] data = record == null ? null : record.getFirstManufacturerData();
        return data != null && data.length >= MIN_DATA_LENGTH ? data : null;
    }

    private static byte[] scaleData(ScanResult result) {
        return result == null ? null : scaleData(result.getScanRecord());
    }

    public static boolean isQNScale(ScanResult result) {
        return scaleData(result) != null;
    }

    /** The internal model as four hex digits, "0000" when the advertisement has none. */
    public static String decodeInternalModel(ScanResult result) {
        byte[] data = scaleData(result);
        return data == null ? "0000" : String.format("%02X%02X", data[0] & 0xFF, data[1] & 0xFF);
    }

    public static int checkScaleType(ScanResult result) {
        byte[] data = scaleData(result);
        return data == null ? 100 : data[2] & 0xFF;
    }

    /** Whether the scale's screen is on (it is being stepped on). */
    public static boolean decodeState(ScanRecord record) {
        byte[] data = scaleData(record);
        return data != null && (data[3] & 0x01) != 0;
    }

    /** A one-to-one broadcast scale that is already connected to a phone. */
    public static boolean checkoutBroadCastConnected(ScanResult result) {
        byte[] data = scaleData(result);
        return data != null && (data[2] & 0xFF) == 124 && (data[3] & 0x02) != 0;
    }
}
