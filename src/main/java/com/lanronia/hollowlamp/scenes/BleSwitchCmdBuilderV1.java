/*
 * Builds a BLE on/off scene command by encoding the model's on flag with SwitchController each
 * time the command is invoked.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> new SwitchController(model.on).getValue();
    }
}
