/*
 * Gives the multi-connection channel its service and characteristic UUIDs; the values are
 * identical to those in BleComm, so both channels address the same GATT characteristic.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

public class BleMultiComm extends AbsMultipleBleComm {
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
