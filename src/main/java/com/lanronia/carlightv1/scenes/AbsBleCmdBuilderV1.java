/*
 * Shared base for the scene command builders here: each subclass supplies only createCmd, while
 * the UUID lookups and the command-name list come from this class.
 */
package com.lanronia.carlightv1.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.carlightv1.ble.BleComm;
import com.lanronia.carlightv1.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {

    /**
     * Both UUID methods ignore the argument and return a fixed BleComm constant, so every key maps
     * to the same pair.
     */
    @Override
    public UUID getServiceUuid(String s) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String s) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public String[] getCmdNames() {
        return Support.pactCodes;
    }
}
