/*
 * Supplies the command for a HeartModel scene on the H6114 SKUs. Its bytes come from a
 * HeartController built with no arguments.
 */
package com.lanronia.h6114.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6114.ble.BleComm;
import com.lanronia.h6114.sku.Sku;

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
        // The model is never read, so every run yields the same bytes whatever HeartModel was
        // passed in.
        return () -> {
            HeartController controller = new HeartController();
            return controller.getValue();
        };
    }
}
