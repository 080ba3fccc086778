/*
 * Builds a BLE brightness command for a scene by rescaling the model's brightness and encoding the
 * result through BrightnessController.
 */
package com.lanronia.bulblightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel>{

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // The work is deferred into the returned IBleCmd, so model.brightness is read when that
        // command runs, not when createCmd is called.
        return () -> {
            int max = 254;
            int min = 20;
            // The scene value is passed to NumUtil.scaleToRange with 254 as max and 20 as min.
            int newDeviceBrightness = NumUtil.scaleToRange(max, min, model.brightness);
            BrightnessController brightnessController = new BrightnessController(newDeviceBrightness);
            return brightnessController.getValue();
        };
    }
}
