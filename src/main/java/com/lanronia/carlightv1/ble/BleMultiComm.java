/*
 * Gives the multiple-command channel its service and characteristic UUIDs. They are the same
 * values BleComm uses for the single channel, so both channels address one characteristic.
 */
package com.lanronia.carlightv1.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

class BleMultiComm extends AbsMultipleBleComm {

    private final static UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    private final static UUID CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getCharacteristicUuid() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }
}
