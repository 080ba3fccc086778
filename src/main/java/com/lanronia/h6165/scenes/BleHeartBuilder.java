/*
 * Builds BLE scene commands for the H6165 and H6166 lights that return the HeartController
 * payload, using Sku.skus as the command names.
 */
package com.lanronia.h6165.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6165.ble.BleComm;
import com.lanronia.h6165.sku.Sku;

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
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(HeartModel m) {
        return () -> {
            // No field of the model is read, so every command this builder creates encodes the
            // same payload whatever the model holds.
            HeartController controller = new HeartController();
            return controller.getValue();
        };
    }
}
