/*
 * Shared base for this lamp's Bluetooth scene command builders, so each subclass only implements
 * createCmd; it fixes the UUIDs the framework asks for and returns Support.goodsTypes as its
 * command names.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.straightfloorlamp.ble.BleComm;
import com.lanronia.straightfloorlamp.pact.Support;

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
        return Support.goodsTypes;
    }

}
