/*
 * Describes the main command connection: the service and the ...2011 characteristic it talks on,
 * its GATT callback, and which incoming packets it claims, at parse priority 2.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsBleComm;
import com.lanronia.base2newth.AbsThGattCallbackImp;

import java.util.UUID;

public class ThBleComm extends AbsBleComm {
    private static final UUID serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID characteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");

    @Override
    public UUID characteristicUUID() {
        return characteristicUuid;
    }

    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] values) {
        boolean isService = serviceUuid.toString().equals(serviceUUID);
        boolean isCharacteristic = characteristicUuid.toString().equals(characteristicUUID);
        // On a UUID match, a packet longer than two bytes is claimed only when its first byte is
        // 0xAA or 0x33. Null or short packets are claimed on the UUID match alone.
        if (isService && isCharacteristic && values != null && values.length > 2) {
            return values[0] == (byte) 0xAA || values[0] == (byte) 0x33;
        }
        return isService && isCharacteristic;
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
