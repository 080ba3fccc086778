/*
 * Builds a BLE scene command for the SKUs in Sku.SKUS whose bytes come from a new HeartController.
 * It takes no values from the model and writes through the BleComm UUIDs.
 */
package com.lanronia.h6182.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6182.ble.BleComm;
import com.lanronia.h6182.sku.Sku;

import java.util.UUID;

/**
 * des:让灯珠跳动起来一下
 */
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
        // Each invocation creates a fresh HeartController, so repeated sends produce independent
        // byte arrays.
        return () -> new HeartController().getValue();
    }
}
