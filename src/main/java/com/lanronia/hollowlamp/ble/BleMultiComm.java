/*
 * Gives the multi-packet channel its service and characteristic UUIDs. The string values equal
 * BleComm's constants, but this class keeps its own private copies.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

public class BleMultiComm extends AbsMultipleBleComm {
    private static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0A0B0C0D1910");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0A0B0C0D2B11");
    @Override
    public UUID getCharacteristicUuid() {
        return  CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }
}
