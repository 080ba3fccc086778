/*
 * Listens on the same service and characteristic as ThHeart but claims only packets whose first
 * byte is 0xEE. It passes those packets to the two parsers registered in the constructor. Because
 * both classes compare the same UUID pair, the first byte decides which one handles a value.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsNotifyComm;

import java.util.UUID;

public class ThNotifyComm extends AbsNotifyComm {
    private final static UUID serviceUuid =
            UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private final static UUID characteristicUuid =
            UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");

    public ThNotifyComm() {
        // Parsers are registered once here, in this order, on the base class's list.
        parsers.add(new DataOverNotifyParse());
        parsers.add(new DataQueryingNotifyParse());
    }

    @Override
    public UUID serviceUUID() {
        return serviceUuid;
    }

    @Override
    public UUID characteristicUUID() {
        return characteristicUuid;
    }

    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] value) {
        if (!serviceUuid.toString().equals(serviceUUID)) return false;
        if (!characteristicUuid.toString().equals(characteristicUUID)) return false;
        // This requires more than two bytes, one more than ThHeart's check.
        return value != null && value.length > 2 && value[0] == (byte) 0xEE;
    }

    @Override
    public int parsePriority() {
        return 3;
    }

    @Override
    protected boolean needWifiNotify() {
        return false;
    }
}
