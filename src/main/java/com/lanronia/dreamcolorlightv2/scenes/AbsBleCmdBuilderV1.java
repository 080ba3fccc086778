/*
 * Base for the BLE scene command builders. Subclasses inherit the UUIDs taken from BleComm and use
 * Support's goods type codes as command names, so each one only has to implement createCmd.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.dreamcolorlightv2.ble.BleComm;
import com.lanronia.dreamcolorlightv2.pact.Support;

import java.util.UUID;

public abstract  class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {

    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Support.goodsTypeCodes;
    }
}
