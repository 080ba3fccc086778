/*
 * Builds the on/off scene command: the model's on flag goes to a SwitchController, whose value is
 * the command.
 */
package com.lanronia.tvlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(SwitchModel cmdModel) {

        // cmdModel.on is read when the command is evaluated, not when it is created.
        return () -> new SwitchController(cmdModel.on).getValue();
    }

}
