/*
 * Builds the Bluetooth on/off scene command; each time the command runs it returns the value of a
 * SwitchController built from the model's on flag.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(SwitchModel cmdModel) {
        return () -> {
            SwitchController controller = new SwitchController(cmdModel.on);
            return controller.getValue();
        };
    }
}
