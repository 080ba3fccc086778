/*
 * Builds the Bluetooth brightness command for the SKUs in Sku.SKUS. The scene framework asks it
 * which UUIDs to write to and which names it serves, and createCmd returns a command whose bytes
 * come from a BrightnessController.
 */
package com.lanronia.h6188.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6188.ble.BleComm;
import com.lanronia.h6188.sku.Sku;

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
        // The scaling runs inside the lambda, so it reads model.brightness as it is when the
        // command executes, not when the command is created.
        return () -> {
            int brightness = NumUtil.scaleToRange(254, 20, model.brightness);
            return new BrightnessController(brightness).getValue();
        };
    }

}
