/*
 * Gives the multi-packet BLE channel its fixed service and characteristic UUIDs, the same values
 * BleComm defines but held separately.
 */
package com.lanronia.h6182.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

class MultipleBleComm extends AbsMultipleBleComm {
    private static final UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    private static final UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return serviceUuid;
    }
}
