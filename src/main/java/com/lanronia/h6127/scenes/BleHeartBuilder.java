/*
 * Supplies the heartbeat command for this light in scenes. Each run of the returned command builds
 * a fresh HeartController and returns its bytes, and names come from Sku.defaultOrder. With
 * neither matches nor matchByModel overridden, matching follows BleCmdBuilder's defaults.
 */
package com.lanronia.h6127.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6127.ble.BleComm;
import com.lanronia.h6127.sku.Sku;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {
    @Override
    public UUID getServiceUuid(String address) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String address) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> {
            HeartController controller = new HeartController();
            return controller.getValue();
        };
    }

    @Override
    public String[] getCmdNames() {
        return Sku.defaultOrder;
    }
}
