/*
 * Builds the BLE brightness scene command. It fits the model's percent to the device's supported
 * range before wrapping it in a BrightnessController.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.dreamcolorlightv2.pact.Support;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {
    @Override
    public IBleCmd createCmd(BrightnessModel brightnessModel) {
        // The range lookup runs each time the command is produced, not when createCmd is called,
        // so it uses the model's fields as they are at that moment.
        return () -> {
            // range holds a mode flag followed by a lower and an upper bound; with flag 0 and
            // bounds 20..100, a brightness of 5 clamps to 20 and 150 clamps to 100.
            int[] range =
                    Support.getSupportedRange(brightnessModel.sku, brightnessModel.goodsType, brightnessModel.pactType, brightnessModel.pactCode);
            int realBrightness;
            // range[0] == 1: scale the percent into [range[1], range[2]]; otherwise clamp it
            if (range[0] == 1) {
                realBrightness =
                        NumUtil.scalePercent(range[2], range[1], brightnessModel.brightness);
            } else {
                realBrightness = Math.min(Math.max(brightnessModel.brightness, range[1]), range[2]);
            }
            return new BrightnessController(realBrightness)
                    .getValue();
        };
    }


}
