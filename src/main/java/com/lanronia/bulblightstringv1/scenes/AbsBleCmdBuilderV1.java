/*
 * Base for this light string's Bluetooth scene command builders: it supplies the UUIDs from
 * BleComm and the command name keys from Support.goodsTypeKeys, so subclasses only build the
 * command bytes.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.bulblightstringv1.ble.BleComm;
import com.lanronia.bulblightstringv1.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {
    @Override
    public UUID getServiceUuid(String device) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String device) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Support.goodsTypeKeys;
    }
}
