/*
 * Builds the BLE scene command that sets brightness, taking the level from the brightness model.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.dreamcolorlightv1.pact.Support;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {
    @Override
    public IBleCmd createCmd(BrightnessModel o) {
        // The lambda runs the support check each time the command is evaluated, not when createCmd
        // is called.
        return () -> {
            int progress;
            boolean isSupport= Support.isSceneControlSupported(o.sku,o.goodsType,o.pactType,o.pactCode);
            // Devices without scene control support get the level rescaled by
            // NumUtil.calculateProgress with the arguments 254 and 20. Supported devices receive
            // the raw brightness unchanged.
            if(!isSupport)
            {
                progress=  NumUtil.calculateProgress(254,20,o.brightness);
            }else
            {
                progress =  o.brightness;
            }
            return new BrightnessController(progress).getValue();
        };
    }
}
