/*
 * Turns a scene's brightness setting into a BLE command value through BrightnessController.
 */
package com.lanronia.bulblightv3.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.bulblightv3.pact.Support;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {
    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // The range is read each time the command runs, not when it is built. With the current
        // range {1, 100, 0}, range[2] is not 1, so a brightness of 40 goes to the controller as
        // 40.
        return () -> {
            int[] range = Support.getBrightnessRange(model.goodsType);
            final int bri = range[2] == 1 ? NumUtil.mapToRange(range[1], range[0], model.brightness) : model.brightness;
            BrightnessController controller = new BrightnessController(bri);
            return controller.getValue();
        };
    }
}
