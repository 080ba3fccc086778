/*
 * Supplies the BLE heartbeat command for every SKU in Sku.allSkus. matches is not overridden, so
 * device matching is whatever BleCmdBuilder does by default. The command ignores the model and
 * encodes a new HeartController each time it runs.
 */
package com.lanronia.h6160.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6160.ble.BleComm;
import com.lanronia.h6160.sku.Sku;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {

    @Override
    public String[] getCmdNames() {
        return Sku.allSkus;
    }

    @Override
    public UUID getCharacteristicUuid(String name) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public UUID getServiceUuid(String name) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> new HeartController().getValue();
    }
}
