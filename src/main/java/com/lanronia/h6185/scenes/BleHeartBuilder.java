/*
 * Builds the heart scene command, sent over BLE, for the SKUs listed in Sku.skus.
 */
package com.lanronia.h6185.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.h6185.ble.BleComm;
import com.lanronia.h6185.sku.Sku;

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
        // The HeartModel is never read, so every command from this builder yields the same
        // HeartController payload, built anew on each invocation.
        return () -> new HeartController().getValue();
    }
}
