/*
 * Base for the v2 bulb scene builders that turn a scene model into a BLE command. It fixes the
 * UUID lookups and the command names for every subclass, so the subclasses shown only supply
 * createCmd. All three lookups ignore their cmdName argument, and getCmdNames returns the shared
 * Support.deviceKeys array.
 */
package com.lanronia.bulblightv2.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.bulblightv2.ble.BleComm;
import com.lanronia.bulblightv2.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {

    @Override
    public UUID getServiceUuid(String cmdName) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String cmdName) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Support.deviceKeys;
    }
}
