/*
 * Builds a BLE brightness command for a scene, converting the model's brightness into the device
 * range before BrightnessController encodes it.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.homelightv1.pact.Support;

public class BleBrightnessBuilderV1  extends AbsBleCmdBuilderV1<BrightnessModel> {
    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // The conversion runs each time the returned command is asked for its bytes, not when
        // createCmd is called.
        return () -> {
            int[] brightnessRange = Support.getBrightnessRange(model.goodsType);
            // The upper bound goes first; for every type this is 254, then 20.
            int brightness = NumUtil.calculateProgress(brightnessRange[1],brightnessRange[0], model.brightness);
            BrightnessController cmd=new BrightnessController(brightness);
            return cmd.getValue();
        };
    }

}
