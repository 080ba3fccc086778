/*
 * Builds the Bluetooth heart command for the SKUs in Sku.SKUS. The command takes its bytes from a
 * new HeartController each time it runs.
 */
package com.lanronia.h6188.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6188.ble.BleComm;
import com.lanronia.h6188.sku.Sku;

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
        // No field of the model is read, so the controller gets no input from the HeartModel.
        return ()->new HeartController().getValue();
    }
}
