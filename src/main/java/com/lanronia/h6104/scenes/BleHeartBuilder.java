/*
 * Builds the Bluetooth heartbeat command for the SKUs in Sku.skus, taking its payload from a
 * HeartController.
 */
package com.lanronia.h6104.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6104.ble.BleComm;
import com.lanronia.h6104.sku.Sku;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {

    @Override
    public UUID getServiceUuid(String s) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String s) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        // The model is ignored. Each invocation encodes a new HeartController built with no
        // arguments, whatever model was passed in.
        return () -> new HeartController().getValue();
    }
}
