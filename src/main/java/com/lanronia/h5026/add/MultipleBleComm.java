/*
 * Supplies the UUIDs for the multi-device BLE channel. They have the same values as BleComm's, so
 * both channels address the same service and characteristic.
 */
package com.lanronia.h5026.add;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

// 多设备
class MultipleBleComm extends AbsMultipleBleComm {
    private static final UUID serviceUuid = UUID.fromString("494E5445-4C4C-495F-524F-434B535F4857");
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
