/*
 * Turns a scene's on/off choice into a BLE switch command for this light.
 */
package com.lanronia.chassislightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        // model.on is read when the command runs, and SwitchController encodes it.
        return () -> {
            SwitchController brightnessController = new SwitchController(model.on);
            return brightnessController.getValue();
        };
    }
}
