/*
 * Names the service and characteristic UUIDs that the single-packet communicator uses;
 * BleNotifyComm reuses this service UUID to match incoming notifications.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;

import java.util.UUID;

public class BleComm extends AbsBleComm {

    public static final UUID serviceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID characteristicUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    @Override
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return serviceUuid;
    }
}
