/*
 * Builds the BLE switch command, passing the model's on flag to a SwitchController and returning
 * its value.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(SwitchModel o) {
        return () -> {
            return new SwitchController(o.on).getValue();
        };
    }

}
