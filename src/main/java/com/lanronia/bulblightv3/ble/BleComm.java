/*
 * Names the GATT service and characteristic for single-device writes; BleNotifyComm also reads
 * serviceUuid from here.
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;

import java.util.UUID;

public class BleComm extends AbsBleComm {
    /**
     * 服务ID和特征ID
     */
    public static final UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    /**
     * BleCommGroup, BleMultiComm and BleMultiCommGroup repeat this same pair, so a change must be
     * made in all four.
     */
    public static final UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return serviceUuid;
    }
}
