/*
 * Turns a scene on/off flag into BLE bytes via SwitchController, reading model.on each time the
 * bytes are requested.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {
    @Override
    public IBleCmd createCmd(final SwitchModel model) {
        return new IBleCmd() {
            @Override
            public byte[] getBleCmd() {
                SwitchController controller = new SwitchController(model.on);
                return controller.getValue();
            }
        };
    }
}
