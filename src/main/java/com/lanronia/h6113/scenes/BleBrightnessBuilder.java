/*
 * Builds the brightness scene command for the skus in Sku.skus: createCmd returns an IBleCmd whose
 * lambda runs the model's brightness through NumUtil.scaleToRange with 254 and 20, wraps the
 * result in a BrightnessController and returns that controller's value. The UUID getters return
 * BleComm constants and ignore the sku argument.
 */
package com.lanronia.h6113.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6113.ble.BleComm;
import com.lanronia.h6113.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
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
    public IBleCmd createCmd(BrightnessModel model) {
        // The lambda captures the model, so its brightness field is read when the command is
        // invoked, not when it is created.
        return () -> {
            int value = NumUtil.scaleToRange(254, 20, model.brightness);
            BrightnessController brightnessController = new BrightnessController(value);
            return brightnessController.getValue();
        };
    }
}
