/*
 * Names the GATT service and characteristic for single commands. BleNotifyComm reuses
 * SERVICE_UUID, and BleMultiComm declares the same two strings on its own.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;

import java.util.UUID;

public class BleComm extends AbsBleComm {
    public static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0A0B0C0D1910");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0A0B0C0D2B11");
    @Override
    public UUID getCharacteristicUuid() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }
}
