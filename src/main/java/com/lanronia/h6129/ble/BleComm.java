/*
 * Gives the single-command channel the service and characteristic UUIDs it talks to.
 * MultipleBleComm returns the identical pair, so both kinds of traffic use one characteristic.
 */
package com.lanronia.h6129.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;

import java.util.UUID;

public class BleComm extends AbsBleComm {
    public final static UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    public final static UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");


    @Override
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return serviceUuid;
    }
}
