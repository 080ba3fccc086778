/*
 * Supplies the scene framework with the BLE endpoint and a brightness command for the SKUs in
 * Sku.SKUS; createCmd returns a lambda that produces its bytes from a BrightnessController when
 * invoked.
 */
package com.lanronia.h6105.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6105.ble.BleComm;
import com.lanronia.h6105.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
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
    public IBleCmd createCmd(BrightnessModel model) {
        // The lambda reads model.brightness when it runs, not when createCmd is called, so a later
        // change to the model shows up in the bytes; NumUtil.calculateProgress converts the value
        // before it reaches the controller.
        return () -> {
            int progress = NumUtil.calculateProgress(254, 20, model.brightness);
            return new BrightnessController(progress).getValue();
        };
    }
}
