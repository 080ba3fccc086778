/*
 * Describes the main command channel of the device: its service and characteristic UUIDs, the GATT
 * callback to use, and a filter that decides which incoming packets belong to it.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsBleComm;
import com.lanronia.base2newth.AbsThGattCallbackImp;

import java.util.UUID;

public class ThBleComm extends AbsBleComm {
    /**
     * ThHeart, ThNotifyComm and ThDataComm use this same service UUID and differ only by
     * characteristic.
     */
    private static final UUID serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID characteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");

    @Override
    public UUID characteristicUUID() {
        return characteristicUuid;
    }

    @Override
    public boolean isSelfComm(String serviceUuid, String characteristicUuid, byte[] bytes) {
        boolean isService = ThBleComm.serviceUuid.toString().equals(serviceUuid);
        boolean isCharacteristic = ThBleComm.characteristicUuid.toString().equals(characteristicUuid);
        boolean selfComm = isService && isCharacteristic;
        // A packet of two or more bytes must also start with 0xAA or 0x33. A null or one-byte
        // packet passes on the UUID match alone.
        if (selfComm && bytes != null && bytes.length >= 2) {
            // 0xAA: heart response, 0x33: command response
            selfComm = bytes[0] == (byte) 0xAA || bytes[0] == 0x33;
        }
        return selfComm;
    }

    @Override
    public UUID serviceUUID() {
        return serviceUuid;
    }

    @Override
    protected AbsThGattCallbackImp createGattCallback() {
        return new ThGattCallbackImp();
    }

    @Override
    public int parsePriority() {
        return 2;
    }
}
