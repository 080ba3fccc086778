/*
 * Builds the scene command for the heartbeat controller. The HeartModel argument is not read, so
 * every invocation produces its payload from a new, unconfigured HeartController.
 */
package com.lanronia.h6119.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6119.ble.BleComm;
import com.lanronia.h6119.sku.Sku;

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
        return Sku.supportedSkus;
    }


    @Override
    public IBleCmd createCmd(HeartModel heartModel) {
        // A new controller is built on each invocation rather than once, so no controller state
        // carries over between sends.
        return () -> new HeartController().getValue();
    }
}
