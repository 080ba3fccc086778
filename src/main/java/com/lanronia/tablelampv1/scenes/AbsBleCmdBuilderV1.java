/*
 * Base for the table lamp's Bluetooth scene command builders. Every key gets the same pair of UUID
 * constants from BleComm, and the command names come from Support.defaultSkus, so subclasses only
 * supply createCmd.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.tablelampv1.ble.BleComm;
import com.lanronia.tablelampv1.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {
    @Override
    public UUID getServiceUuid(String key) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String key) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Support.defaultSkus;
    }
}
