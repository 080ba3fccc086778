/*
 * Base for this package's BLE scene command builders, so each subclass only supplies createCmd.
 * Both UUID getters return BleComm constants whatever skuOrGroup is passed, and every builder
 * reports the same Support.supportedKeys array as its command names.
 */
package com.lanronia.pact_tvlightv3.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.pact_tvlightv3.ble.BleComm;
import com.lanronia.pact_tvlightv3.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {
    @Override
    public UUID getServiceUuid(String skuOrGroup) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String skuOrGroup) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Support.supportedKeys;
    }
}
