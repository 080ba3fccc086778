/*
 * Gives the multiple-command channel the same service and characteristic UUIDs as BleComm, held as
 * separate private copies here, so both channels talk to one characteristic.
 */
package com.lanronia.h721214.add;

import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;

import java.util.UUID;

public class BleMultiComm extends AbsMultipleBleComm {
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
