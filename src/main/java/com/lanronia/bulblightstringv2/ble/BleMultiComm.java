/*
 * Package-private channel for the multiple-connection path that Ble builds in
 * createMultipleBleComm; it targets the same UUID pair as BleComm.
 */
package com.lanronia.bulblightstringv2.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

class BleMultiComm extends AbsMultipleBleComm {

    /**
     * Private, unlike BleComm's pair, so only the two getters expose these.
     */
    private static final UUID multiServiceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    private static final UUID multiCharacteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getCharacteristicUuid() {
        return multiCharacteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return multiServiceUuid;
    }
}
