/*
 * BLE scene builder that returns the on or off value of a `SwitchController` built from
 * `model.on`.
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return ()->{
            SwitchController controller = new SwitchController(model.on);
            return controller.getValue();
        };
    }
}
