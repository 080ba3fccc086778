/*
 * Builds the scene command that sets brightness from a BrightnessModel.
 */
package com.lanronia.tvlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {
    @Override
    public IBleCmd createCmd(BrightnessModel cmdModel) {

        // The lambda reads cmdModel.brightness each time the command is asked for its bytes, not
        // when createCmd runs, so later edits to the model are picked up.
        return () -> {
            // NumUtil turns the model's percentage into a device value, using the bounds 254 and
            // 20.
            int brightness = NumUtil.percentToRange(254,20, cmdModel.brightness);
            return new BrightnessController(brightness).getValue();
        };
    }

}
