/*
 * Base class for this module's BLE scene command builders. It supplies UUIDs from BleComm and
 * device keys from Support, so subclasses only produce the command value.
 */
package com.lanronia.bulblightv3.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.bulblightv3.ble.BleComm;
import com.lanronia.bulblightv3.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {
    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.serviceUuid;
    }

    /**
     * Returns the shared Support.bleDeviceKeys array itself, so changing it changes it for every
     * builder.
     */
    @Override
    public String[] getCmdNames() {
        return Support.bleDeviceKeys;
    }
}
