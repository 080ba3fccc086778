/*
 * Registers a HeartController scene command for the SKUs in Sku.SKUS, using the same endpoint
 * getters as the other scene builders in this package.
 */
package com.lanronia.h6105.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6105.ble.BleComm;
import com.lanronia.h6105.sku.Sku;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {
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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        // The model is ignored: every invocation yields the bytes of a HeartController built with
        // no arguments, so each HeartModel produces the same command.
        return () -> new HeartController().getValue();
    }
}
