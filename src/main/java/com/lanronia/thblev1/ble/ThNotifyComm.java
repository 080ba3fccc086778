/*
 * Handles notifications on the same service and characteristic as ThHeart. It takes only packets
 * longer than two bytes that start with 0xEE, so the two split the traffic by first byte. Parsing
 * is handed to the data-over and data-querying parsers, which are registered in that order in the
 * constructor.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsNotifyComm;

import java.util.UUID;

public class ThNotifyComm extends AbsNotifyComm {
    private static final UUID serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID characteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");

    public ThNotifyComm() {
        this.parsers.add(new DataOverNotifyParse());
        this.parsers.add(new DataQueryingNotifyParse());
    }

    @Override
    public UUID characteristicUUID() {
        return characteristicUuid;
    }

    @Override
    public boolean isSelfComm(String serviceUuid, String characteristicUuid, byte[] bytes) {
        boolean isService = ThNotifyComm.serviceUuid.toString().equals(serviceUuid);
        if (!isService) {
            return false;
        }
        boolean isCharacteristic = ThNotifyComm.characteristicUuid.toString().equals(characteristicUuid);
        if (!isCharacteristic) {
            return false;
        }
        // Unlike ThHeart, which needs at least two bytes, this needs at least three, and a null
        // packet is never claimed.
        return bytes != null && bytes.length > 2 && bytes[0] == (byte) 0xEE;
    }

    @Override
    public UUID serviceUUID() {
        return serviceUuid;
    }

    @Override
    protected boolean needWifiNotify() {
        // Returns false to the base class's Wi-Fi notify check for this device type.
        return false;
    }

    @Override
    public int parsePriority() {
        return 3;
    }
}
