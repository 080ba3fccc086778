/*
 * Supplies the multiple-write group comm base with the same service and characteristic that
 * BleComm uses.
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleCommGroup;

import java.util.UUID;

public class BleMultiCommGroup extends AbsMultipleBleCommGroup {
    /**
     * 服务ID和特征ID
     */
    private static final UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    /**
     * Private copies of the BleComm values; update them together.
     */
    private static final UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getServiceUuid() {
        return serviceUuid;
    }

    @Override
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }
}
