/*
 * Builds the BLE heartbeat scene command for the SKUs in Sku.SKUS. Unlike the colour and
 * brightness builders, it overrides neither matches nor matchByModel, so this class applies no
 * firmware-version check.
 */
package com.lanronia.h6102.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6102.ble.BleComm;
import com.lanronia.h6102.sku.Sku;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {

    @Override
    public UUID getServiceUuid(String cmdType) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String cmdType) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        // A fresh HeartController is made on each invocation, and nothing in the model is used.
        return () -> {
            HeartController heartController = new HeartController();
            return heartController.getValue();
        };
    }
}
