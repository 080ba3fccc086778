/*
 * Builds the Bluetooth scene on/off command, encoding model.on with SwitchController when the
 * returned IBleCmd is invoked.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> new SwitchController(model.on).getValue();
    }
}
