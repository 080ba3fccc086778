/*
 * Builds a BLE switch command: when run, it passes data.on to a new SwitchController and returns
 * its bytes.
 */
package com.lanronia.pact_tvlightv3.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {

    @Override
    public IBleCmd createCmd(SwitchModel data) {
        return () -> new SwitchController(data.on).getValue();
    }
}
