/*
 * Binds the single-packet channel to one fixed GATT service and characteristic UUID pair, which
 * AbsBleComm reads through the two getters. MultipleBleComm declares the same pair.
 */
package com.lanronia.h6105.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;

import java.util.UUID;

public class BleComm extends AbsBleComm {
    public final static UUID SERVICE_UUID = UUID.fromString(
        "00010203-0405-0607-0809-0a0b0c0d1910");
    public final static UUID CHARACTERISTIC_UUID = UUID.fromString(
        "00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getCharacteristicUuid() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }
}
