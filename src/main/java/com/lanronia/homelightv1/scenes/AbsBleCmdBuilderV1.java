/*
 * Base for the BLE scene command builders: every device gets the same UUID pair from BleComm with
 * the address argument ignored, and the command names come from Support.bleCmdNames.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.homelightv1.ble.BleComm;
import com.lanronia.homelightv1.pact.Support;

import java.util.UUID;

abstract public class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {
    @Override
    public UUID getServiceUuid(String address) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String address) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Support.bleCmdNames;
    }
}
