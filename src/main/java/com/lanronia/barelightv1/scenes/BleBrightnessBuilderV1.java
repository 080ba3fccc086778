/*
 * Builds a brightness command for a scene. The lambda reads model.brightness only when invoked,
 * maps it through NumUtil.scaleToRange with 254 and 20, and returns the BrightnessController
 * value.
 */
package com.lanronia.barelightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        return () -> {
            int brightness = NumUtil.scaleToRange(254, 20, model.brightness);
            BrightnessController brightnessController = new BrightnessController(brightness);
            return brightnessController.getValue();
        };
    }


}
