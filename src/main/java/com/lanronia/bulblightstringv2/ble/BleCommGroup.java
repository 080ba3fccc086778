/*
 * Gives the group channel the same service and characteristic UUID pair as BleComm, BleMultiComm
 * and BleMultiCommGroup.
 */
package com.lanronia.bulblightstringv2.ble;

import com.lanronia.base2light.ble.comm.AbsBleCommGroup;

import java.util.UUID;

public class BleCommGroup extends AbsBleCommGroup {

    /**
     * Public, so other classes can read the pair without an instance.
     */
    public static final UUID groupServiceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    public static final UUID groupCharacteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    @Override
    public UUID getCharacteristicUuid() {
        return groupCharacteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return groupServiceUuid;
    }
}
