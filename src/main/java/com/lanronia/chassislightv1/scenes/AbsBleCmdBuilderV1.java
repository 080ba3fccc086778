package com.lanronia.chassislightv1.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.chassislightv1.ble.BleComm;
import com.lanronia.chassislightv1.pact.Support;

import java.util.UUID;

/**
 * Shared base for this package's scene builders; every subclass reports the same BLE UUIDs and the
 * codes in Support.goodsTypeStrings.
 */
public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {

    @Override
    public UUID getServiceUuid(String s) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String s) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Support.goodsTypeStrings;
    }
}
