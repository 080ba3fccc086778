/*
 * Supplies the service and characteristic UUIDs for the multiple-command channel; both values
 * equal those in BleComm, so the two channels name the same service and characteristic.
 */
package com.lanronia.h7022.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

public class BleMultiComm extends AbsMultipleBleComm {
    private static final UUID multiServiceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    private static final UUID multiCharacteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getCharacteristicUuid() {
        return multiCharacteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return multiServiceUuid;
    }
}
