/*
 * Scene builder for the heart command, registered under both SKUs, with UUIDs taken from BleComm
 * like the other builders.
 */
package com.lanronia.h613839.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h613839.ble.BleComm;
import com.lanronia.h613839.sku.Sku;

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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        // The model is ignored, so every command built here yields the bytes of a default
        // HeartController whatever the model holds.
        return () -> {
            return new HeartController().getValue();
        };
    }
}
