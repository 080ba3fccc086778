/*
 * Builds an on/off command. The lambda reads switchModel.on when invoked and returns the value of
 * a SwitchController built from it.
 */
package com.lanronia.barelightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(SwitchModel switchModel) {
        return () -> {
            SwitchController switchController = new SwitchController(switchModel.on);
            return switchController.getValue();
        };
    }
}
