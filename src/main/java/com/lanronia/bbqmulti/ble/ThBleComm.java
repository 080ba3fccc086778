/*
 * Describes the thermometer's main service and the characteristic used for connection-level
 * frames, and supplies the GATT callback that passes incoming notifications back into ThBle.
 */
package com.lanronia.bbqmulti.ble;

import java.util.UUID;

public class ThBleComm extends AbsBleComm {
    private static final UUID SERVICE_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");

    @Override
    protected ThGattCallbackImp createThGattCallback() {
        return new ThGattCallbackImp();
    }

    @Override
    public UUID characteristicUUID() {
        return CHARACTERISTIC_UUID;
    }

    /**
     * Both UUIDs are compared as exact strings, so a different letter case or format fails. A null
     * or one-byte payload is accepted on the UUIDs alone. The same first bytes are accepted by
     * ThHeart.
     */
    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] value) {
        boolean sVal = "494e5445-4c4c-495f-524f-434b535f4857".equals(serviceUUID);
        boolean cVal = "494e5445-4c4c-495f-524f-434b535f2011".equals(characteristicUUID);
        boolean isConnected = sVal && cVal;
        // With a payload present, only frames starting with 0xAA or 0x33 belong here
        if (isConnected && value != null && value.length >= 2) {
            return value[0] == -86 || value[0] == 51;
        }
        return isConnected;
    }

    @Override
    public UUID serviceUUID() {
        return SERVICE_UUID;
    }

    @Override
    public int parsePriority() {
        return 2;
    }
}
