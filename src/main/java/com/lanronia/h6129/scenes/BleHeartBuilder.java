/*
 * Supplies the heart action for scenes on the SKUs in Sku.SKUS. The command bytes come from a
 * fresh default HeartController.
 */
package com.lanronia.h6129.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6129.ble.BleComm;
import com.lanronia.h6129.sku.Sku;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {
    @Override
    public UUID getServiceUuid(String cmd) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String cmd) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        // The model is ignored, so every command this builder creates gives the same bytes.
        return () -> {
            HeartController controller = new HeartController();
            return controller.getValue();
        };
    }
}
