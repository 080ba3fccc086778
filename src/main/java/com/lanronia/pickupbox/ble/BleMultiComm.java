/*
 * Gives the multiple-command channel the same service and characteristic UUIDs as BleComm, held in
 * private copies.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

public class BleMultiComm extends AbsMultipleBleComm {
    private static final java.util.UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    private static final java.util.UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public java.util.UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public java.util.UUID getServiceUuid() {
        return serviceUuid;
    }
}
