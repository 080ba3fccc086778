/*
 * Multi-packet channel bound to the same service and characteristic as BleComm, taken from its
 * public constants.
 */
package com.lanronia.h6185.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

class MultipleBleComm extends AbsMultipleBleComm {

    private static final UUID serviceUuid = BleComm.serviceUuid;
    private static final UUID characteristicUuid = BleComm.characteristicUuid;

    @Override
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return serviceUuid;
    }
}
