/*
 * Builds the BLE on/off scene command: each time the value is asked for, model.on is encoded
 * through a new SwitchController.
 */
package com.lanronia.bulblightv3.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            SwitchController controller = new SwitchController(model.on);
            return controller.getValue();
        };
    }
}
