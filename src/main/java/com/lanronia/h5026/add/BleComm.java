/*
 * Supplies the fixed service and characteristic UUIDs for single-device BLE traffic.
 */
package com.lanronia.h5026.add;

import com.lanronia.base2light.ble.comm.AbsBleComm;

import java.util.UUID;

class BleComm extends AbsBleComm {
    /**
     * This field is package-private so that BleNotifyComm can listen on the same service.
     */
    static final UUID serviceUuid = UUID.fromString("494E5445-4C4C-495F-524F-434B535F4857");
    private static final UUID characteristicUuid = UUID.fromString("494E5445-4C4C-495F-524F-434B535F2011");

    @Override
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return serviceUuid;
    }
}
