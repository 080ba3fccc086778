/*
 * Supplies the multi-connection BLE channel with the same service and characteristic UUID strings
 * as BleComm, held here as private constants.
 */
package com.lanronia.h7024.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

public class BleMultiComm extends AbsMultipleBleComm {

    private final static UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    private final static UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return serviceUuid;
    }
}
