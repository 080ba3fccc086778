/*
 * Gives the single-command channel its fixed service and characteristic UUIDs; BleNotifyComm uses
 * the same service UUID.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;

import java.util.UUID;

public class BleComm extends AbsBleComm {
    public final static java.util.UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    public final static java.util.UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public java.util.UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public java.util.UUID getServiceUuid() {
        return serviceUuid;
    }
}
