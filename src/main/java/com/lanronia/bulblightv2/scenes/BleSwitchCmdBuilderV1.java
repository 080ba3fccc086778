/*
 * Builds a BLE on/off command for a scene by passing the model's on flag to SwitchController and
 * returning its encoded value when run.
 */
package com.lanronia.bulblightv2.scenes;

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
