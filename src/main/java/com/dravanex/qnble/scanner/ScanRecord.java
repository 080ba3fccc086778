package com.dravanex.qnble.scanner;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * An advertisement parsed into its AD structures (length, type, data): the local name, the
 * 16-bit service UUIDs and the manufacturer-specific data by company id. The raw bytes are kept.
 */
public class ScanRecord {
    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";
    private final byte[] bytes;
    private final String deviceName;
    private final List<UUID> serviceUuids;
    private final SparseArray<byte[]> manufacturerData;

    private ScanRecord(byte[] bytes, String deviceName, List<UUID> serviceUuids, SparseArray<byte[]> manufacturerData) {
        this.bytes = bytes;
        this.deviceName = deviceName;
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
    }

    /** Null for null bytes or a structure that runs past the end. */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        String name = null;
        List<UUID> uuids = new ArrayList<>();
        SparseArray<byte[]> manufacturer = new SparseArray<>();
        int pos = 0;
        while (pos < scanRecord.length) {
            int len = scanRecord[pos] & 0xFF;
            if (len == 0) {
                break;
            }
            if (pos + len >= scanRecord.length) {
                return null;
            }
            int type = scanRecord[pos + 1] & 0xFF;
            int start = pos + 2;
            int dataLen = len - 1;
            switch (type) {
                case 0x02:
                case 0x03:
                    for (int i = 0; i + 1 < dataLen; i += 2) {
                        int v = (scanRecord[start + i] & 0xFF) | ((scanRecord[start + i + 1] & 0xFF) << 8);
                        uuids.add(UUID.fromString(String.format("0000%04x", v) + BASE_UUID_TAIL));
                    }
                    break;
                case 0x08:
                case 0x09:
                    name = new String(scanRecord, start, dataLen);
                    break;
                case 0xFF:
                    if (dataLen >= 2) {
                        int id = (scanRecord[start] & 0xFF) | ((scanRecord[start + 1] & 0xFF) << 8);
                        byte[] data = new byte[dataLen - 2];
                        System.arraycopy(scanRecord, start + 2, data, 0, data.length);
                        manufacturer.put(id, data);
                    }
                    break;
                default:
                    break;
            }
            pos += len + 1;
        }
        return new ScanRecord(scanRecord, name, uuids, manufacturer);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<UUID> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerData;
    }

    /** The first manufacturer data block, or null when the advertisement has none. */
    public byte[] getFirstManufacturerData() {
        return manufacturerData.size() == 0 ? null : manufacturerData.valueAt(0);
    }
}
