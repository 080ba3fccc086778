/*
 * Binds the notification channel to the shared service and the ...2011 characteristic at parse
 * priority 3.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsNotifyComm;

import java.util.UUID;

public class ThNotifyComm extends AbsNotifyComm {
    private static final UUID serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID characteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");

    @Override
    public UUID characteristicUUID() {
        return characteristicUuid;
    }

    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] data) {
        // Claims any packet longer than two bytes whose first byte is 0xEE, without checking
        // either UUID.
        return data != null && data.length > 2 && data[0] == (byte) 0xEE;
    }

    @Override
    public UUID serviceUUID() {
        return serviceUuid;
    }

    @Override
    public int parsePriority() {
        return 3;
    }
}
