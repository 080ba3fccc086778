/*
 * Turns a scene brightness percentage into a BLE brightness command scaled to the device range.
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.pact_tvlightv4.pact.Support;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {
    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // The lambda defers the work until the command value is requested.
        return ()->{
            int[] range = Support.getBrightnessRange(model.goodsType);
            // The maximum (254) is passed before the minimum (20).
            int value =NumUtil.percentToValue(range[1],range[0],model.brightness);
            BrightnessController controller = new BrightnessController(value);
            return controller.getValue();
        };
    }
}
