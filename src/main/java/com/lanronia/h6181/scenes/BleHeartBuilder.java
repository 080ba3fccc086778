/*
 * Builds BLE scene commands for the heart model on the SKUs in Sku.SKUS, producing the bytes of a
 * HeartController.
 */
package com.lanronia.h6181.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6181.ble.BleComm;
import com.lanronia.h6181.sku.Sku;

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
        // The model's contents are not used; each invocation creates a new HeartController and
        // returns its bytes.
        return () -> new HeartController().getValue();
    }
}
