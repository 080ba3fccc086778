// Stand-in for a BLE device's radio (the devices are not rebuilt): the advertisement data that a
// device stand-in sends in scans. The app reads it as the 62-byte scan record of advertising
// structures [length][type][data]; this builds that record from the structures a run gives, plus
// the forms that the app's broadcast parsers look for (protocol pact, packed sensor values).
package com.lanronia.stub.device.ble;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Advertisement {
    /** The app's own marker in advertisements (bytes 0x88 0xEC), as a 16-bit service UUID. */
    public static final int MARKER_UUID16 = 0xEC88;
    private static final int RECORD_LENGTH = 62;

    private final List<byte[]> structures = new ArrayList<>();

    /**
     * Starts with the flags structure (LE general discoverable, no BR/EDR), as devices send it.
     */
    public Advertisement() {
        structure(0x01, (byte) 0x06);
    }

    /** Any advertising structure: its type and data. */
    public Advertisement structure(int type, byte... data) {
        byte[] s = new byte[data.length + 1];
        s[0] = (byte) type;
        System.arraycopy(data, 0, s, 1, data.length);
        structures.add(s);
        return this;
    }

    /** Complete list of 16-bit service UUIDs (type 0x03), little-endian as on air. */
    public Advertisement serviceUuid16(int uuid) {
        return structure(0x03, (byte) uuid, (byte) (uuid >> 8));
    }

    /** Manufacturer specific data (type 0xFF). */
    public Advertisement manufacturer(byte... data) {
        return structure(0xFF, data);
    }

    /** Complete local name (type 0x09). */
    public Advertisement name(String name) {
        return structure(0x09, name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * The protocol form of lights and most devices: manufacturer data 0x01, the marker, the pact
     * type (2 bytes, big-endian) and pact code, then any further bytes (such as a flags byte).
     */
    public static Advertisement pact(int pactType, int pactCode, byte... more) {
        byte[] data = new byte[6 + more.length];
        data[0] = 0x01;
        data[1] = (byte) 0x88;
        data[2] = (byte) 0xEC;
        data[3] = (byte) (pactType >> 8);
        data[4] = (byte) pactType;
        data[5] = (byte) pactCode;
        System.arraycopy(more, 0, data, 6, more.length);
        return new Advertisement().manufacturer(data);
    }

    /**
     * The sensor form: the marker as service UUID, then manufacturer data 0x01 followed by the
     * type id (2 bytes), a one-byte address or pact code, the packed temperature and humidity and
     * the battery level.
     */
    public static Advertisement sensor(int typeId, int code, int temperatureTenths, int humidityTenths, int battery) {
        byte[] th = packTemHum(temperatureTenths, humidityTenths);
        return new Advertisement().serviceUuid16(MARKER_UUID16)
                .manufacturer((byte) 0x01, (byte) (typeId >> 8), (byte) typeId, (byte) code,
                        th[0], th[1], th[2], (byte) battery);
    }

    /**
     * Temperature and humidity in the sensors' 3-byte form: |temperature| x 1000 + humidity (both
     * in tenths), big-endian, the top bit set for a temperature below zero. 25.3 degrees and
     * 45.6 % give 253456.
     */
    public static byte[] packTemHum(int temperatureTenths, int humidityTenths) {
        int value = Math.abs(temperatureTenths) * 1000 + humidityTenths;
        byte[] b = {(byte) (value >> 16), (byte) (value >> 8), (byte) value};
        if (temperatureTenths < 0) {
            b[0] |= (byte) 0x80;
        }
        return b;
    }

    /**
     * The scan record: the structures in order, zero-padded to 62 bytes (advertisement and scan
     * response).
     */
    public byte[] toScanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] s : structures) {
            out.write(s.length);
            out.write(s, 0, s.length);
        }
        if (out.size() > RECORD_LENGTH) {
            throw new IllegalStateException("advertisement longer than " + RECORD_LENGTH + " bytes");
        }
        byte[] record = new byte[RECORD_LENGTH];
        byte[] written = out.toByteArray();
        System.arraycopy(written, 0, record, 0, written.length);
        return record;
    }
}
