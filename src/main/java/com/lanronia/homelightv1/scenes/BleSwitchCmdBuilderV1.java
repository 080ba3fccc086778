/*
 * Builds a BLE power command from the model's on flag, encoded by SwitchController each time the
 * bytes are requested.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> new SwitchController(model.on).getValue();
    }

}
