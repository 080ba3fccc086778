/*
 * Recognises notify frames from the thermometer and hands them to the two registered parsers. It
 * listens on the same characteristic as ThHeart but claims only frames longer than two bytes whose
 * first byte is 0xEE. ThHeart takes 0xAA and 0x33, so the first byte decides which handler owns a
 * frame.
 */
package com.lanronia.bbqmulti.ble;

import com.lanronia.base2newth.AbsNotifyComm;

import java.util.UUID;

public class ThNotifyComm extends AbsNotifyComm {
    private static final UUID SERVICE_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");

    public ThNotifyComm() {
        super();
        parsers.add(new DataOverNotifyParse());
        parsers.add(new DataQueryingNotifyParse());
    }

    @Override
    public UUID characteristicUUID() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] value) {
        boolean sVal = "494e5445-4c4c-495f-524f-434b535f4857".equals(serviceUUID);
        if (!sVal) {
            return false;
        }
        boolean cVal = "494e5445-4c4c-495f-524f-434b535f2012".equals(characteristicUUID);
        if (!cVal) {
            return false;
        }
        return value != null && value.length > 2 && value[0] == -18;
    }

    @Override
    public UUID serviceUUID() {
        return SERVICE_UUID;
    }

    /**
     * Reports that no Wi-Fi notification handling is needed for this device.
     */
    @Override
    protected boolean needWifiNotify() {
        return false;
    }

    @Override
    public int parsePriority() {
        return 3;
    }
}
