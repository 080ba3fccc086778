/*
 * Base for the V1 scene command builders, giving each builder the same UUIDs from BleComm and the
 * command names in Support.typeNames, whatever SKU is passed.
 */
package com.lanronia.barelightv1.scenes;

import com.lanronia.barelightv1.ble.BleComm;
import com.lanronia.barelightv1.pact.Support;
import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {

    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public String[] getCmdNames() {
        return Support.typeNames;
    }
}
