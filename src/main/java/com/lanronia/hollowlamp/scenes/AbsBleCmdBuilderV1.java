/*
 * Base for the BLE scene command builders in this package: subclasses supply only createCmd, while
 * this class fixes both UUIDs to BleComm constants and the command names to Support.supportedSkus.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.hollowlamp.ble.BleComm;
import com.lanronia.hollowlamp.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {
    @Override
    public UUID getServiceUuid(String version) {
        // The version argument is ignored, so every version maps to the same UUID.
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String version) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public String[] getCmdNames() {
        return Support.supportedSkus;
    }
}
