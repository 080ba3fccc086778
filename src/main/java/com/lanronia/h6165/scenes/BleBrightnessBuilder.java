/*
 * Builds BLE scene commands that set the brightness of the H6165 and H6166 lights, registering
 * every sku in Sku.skus as a command name. Each command is a lambda, so the work happens when it
 * runs: it reads the model's sku and brightness, rescales the brightness into that sku's range and
 * encodes it through BrightnessController.
 */
package com.lanronia.h6165.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6165.ble.BleComm;
import com.lanronia.h6165.sku.Sku;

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
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel m) {
        return () -> {
            int[] brightnessRange = Sku.getBrightnessRange(m.sku);
            // Sku.getBrightnessRange returns {min, max}, so the max (index 1) is passed before the
            // min (index 0): for H6166 that is 230 then 20, and an unknown sku gets 254 then 20.
            int brightness = NumUtil.scaleToRange(brightnessRange[1], brightnessRange[0], m.brightness);
            BrightnessController controller = new BrightnessController(brightness);
            return controller.getValue();
        };
    }
}
