/*
 * Builds Bluetooth brightness commands for every SKU in Sku.skus, turning a scene's brightness
 * percentage into a BrightnessController payload.
 */
package com.lanronia.h6104.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6104.ble.BleComm;
import com.lanronia.h6104.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {

    @Override
    public UUID getServiceUuid(String s) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String s) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        return () -> {
            // This runs only when the IBleCmd is invoked, so it reads model.brightness at that
            // time. The percentage is scaled by NumUtil.percentToRange with the bounds 254 and 20
            // before encoding.
            int value = NumUtil.percentToRange(254, 20, model.brightness);
            return new BrightnessController(value).getValue();
        };
    }
}
