/*
 * Names the device's main BLE service and characteristic, supplies the GATT callback object for
 * the link, and decides which incoming notifications belong to this handler.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsBleComm;
import com.lanronia.base2newth.AbsThGattCallbackImp;

import java.util.UUID;

public class ThBleComm extends AbsBleComm {

    private static final UUID SERVICE_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");

    @Override
    protected AbsThGattCallbackImp createGattCallback() {
        return new ThGattCallbackImp();
    }

    @Override
    public UUID characteristicUUID() {
        return CHARACTERISTIC_UUID;
    }


    /**
     * Claims a notification only when both UUID strings match. If the data has two or more bytes,
     * its first byte must also be 0xAA or 0x33; null or shorter data is claimed on the UUIDs
     * alone. Example: matching UUIDs with data {0x55, 0x01} are rejected.
     */
    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] data) {
        boolean isSelfService = SERVICE_UUID.toString().equals(serviceUUID);
        boolean isSelf = isSelfService && CHARACTERISTIC_UUID.toString().equals(characteristicUUID);
        if (isSelf) {
            if (data == null || data.length < 2) {
                return isSelf;
            }
            return data[0] == (byte) 0xAA || data[0] == (byte) 0x33;
        }
        return isSelf;
    }


    @Override
    public UUID serviceUUID() {
        return SERVICE_UUID;
    }

    /**
     * Fixed value 2. ThDataComm returns 4 from the same method.
     */
    @Override
    public int parsePriority() {
        return 2;
    }
}
