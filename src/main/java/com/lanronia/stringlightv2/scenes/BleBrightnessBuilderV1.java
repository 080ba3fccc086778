/*
 * Builds the BLE brightness command for a scene, first converting the stored brightness for
 * devices whose version Support does not accept.
 */
package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.stringlightv2.pact.Support;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {

    @Override
    public IBleCmd createCmd(final BrightnessModel brightnessModel) {
        // The model's fields are read when the command bytes are requested, not when the command
        // is created.
        return () -> {
            int value = brightnessModel.brightness;
            int goodsType = brightnessModel.goodsType;
            int pactType = brightnessModel.pactType;
            int pactCode = brightnessModel.pactCode;
            int brightness = brightnessModel.brightness;
            // Accepted versions receive the raw value; others get it converted by
            // NumUtil.calculateProgress with 254 and 20, the same call the IoT and rhythm
            // brightness paths use.
            if (!Support.isVersionSupported(brightnessModel.sku, goodsType, pactType, pactCode)) {
                brightness = NumUtil.calculateProgress(254, 20, value);
            }
            return new BrightnessController(brightness).getValue();
        };
    }

}
