/*
 * Turns a scene brightness into BLE bytes by converting it through Support's range and wrapping
 * the result in a BrightnessController.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.pact_tvlightv2.pact.Support;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {
    @Override
    public IBleCmd createCmd(final BrightnessModel model) {
        return new IBleCmd() {
            @Override
            public byte[] getBleCmd() {
                int[] range = Support.getBrightnessRange(model.goodsType);
                int brightness = NumUtil.calculateProgress(range[1], range[0], model.brightness);
                BrightnessController controller = new BrightnessController(brightness);
                return controller.getValue();
            }
        };
    }
}
