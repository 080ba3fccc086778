/*
 * Builds the heartbeat scene command for the skus in Sku.skus; on every call the returned IBleCmd
 * returns the value of a new HeartController.
 */
package com.lanronia.h6113.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6113.ble.BleComm;
import com.lanronia.h6113.sku.Sku;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {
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
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        // The HeartModel argument is never read, so every command built here yields the same kind
        // of controller output regardless of the model.
        return () -> {
            HeartController heartController = new HeartController();
            return heartController.getValue();
        };
    }
}
