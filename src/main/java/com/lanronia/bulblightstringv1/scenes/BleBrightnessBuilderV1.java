/*
 * Builds the Bluetooth scene command for brightness as a BrightnessController payload.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {
    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        return () -> {
            // This runs only when the returned IBleCmd is invoked, so model.brightness is read at
            // that moment and passed through NumUtil.clamp with bounds 100 and 1.
            int percent = NumUtil.clamp(100, 1, model.brightness);
            return new BrightnessController(percent).getValue();
        };
    }
}
