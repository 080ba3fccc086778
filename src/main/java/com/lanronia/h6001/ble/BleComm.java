/*
 * Supplies the fixed service and characteristic UUIDs that the AbsBleComm base uses for
 * single-device communication.
 */
package com.lanronia.h6001.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;

import java.util.UUID;

public class BleComm extends AbsBleComm {
    public static final UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    public static final UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return serviceUuid;
    }
}
