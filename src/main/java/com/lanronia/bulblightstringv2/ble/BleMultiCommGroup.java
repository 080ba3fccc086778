/*
 * Group variant of the multiple channel, reporting through its two getters the same service and
 * characteristic UUIDs as the other three comm classes.
 */
package com.lanronia.bulblightstringv2.ble;

import com.lanronia.base2light.ble.comm.AbsMultipleBleCommGroup;

import java.util.UUID;

public class BleMultiCommGroup extends AbsMultipleBleCommGroup {
    private static final UUID multiGroupServiceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    private static final UUID multiGroupCharacteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getCharacteristicUuid() {
        return multiGroupCharacteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return multiGroupServiceUuid;
    }
}
