/*
 * Turns a scene's brightness into a BLE brightness command for this light; the bytes come from
 * BrightnessController when the command runs.
 */
package com.lanronia.chassislightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // Built lazily: model.brightness is read when the returned command runs, not when
        // createCmd is called.
        return () -> {
            // scale the scene brightness into the device range 20..254
            int brightness = NumUtil.scaleToRange(254, 20, model.brightness);
            BrightnessController controller = new BrightnessController(brightness);
            return controller.getValue();
        };
    }
}
