/*
 * Names the GATT service and characteristic used to talk to the device. Both are 16-bit ids
 * written in the standard Bluetooth base UUID form.
 */
package com.lanronia.h6101.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;

import java.util.UUID;

public class BleComm extends AbsBleComm {
    public final static UUID SERVICE_UUID = UUID.fromString( "0000ffe0-0000-1000-8000-00805f9b34fb" );
    public final static UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");


    @Override
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    @Override
    public UUID getCharacteristicUuid() {
        return CHARACTERISTIC_UUID;
    }
}
