/*
 * Builds a BLE brightness command whose bytes are made only when the returned IBleCmd runs.
 */
package com.lanronia.pact_tvlightv3.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {

    @Override
    public IBleCmd createCmd(BrightnessModel data) {
        return () -> {
            // Because this runs inside the lambda, data.brightness is read when the command
            // executes, not when createCmd is called.
            int brightness = NumUtil.calculateProgress(254, 20, data.brightness);
            return new BrightnessController(brightness).getValue();
        };
    }
}
