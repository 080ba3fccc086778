/*
 * Fixes the AbsBleComm queue to one service and characteristic pair, which ControllerComm writes
 * to and BleProcessor matches incoming data against.
 */
package com.lanronia.h5072.ble.comm;

import java.util.UUID;

public class H5072BleComm extends AbsBleComm {
    private static final UUID SERVICE_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");

    @Override
    public UUID getCharacteristicUuid() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }
}
