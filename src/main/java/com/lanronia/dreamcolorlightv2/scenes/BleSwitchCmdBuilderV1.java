/*
 * Builds the BLE on/off command from the model's on flag, which is read when the command is
 * produced rather than when createCmd runs.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(SwitchModel switchModel) {
        return () -> new SwitchController(switchModel.on).getValue();
    }


}
