/*
 * Builds a BLE on/off packet for a scene, passing the model's on flag to SwitchController when
 * getBleCmd is called and returning the encoded bytes.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;

public class BleSwitchCmdBuilderV1 extends AbsBleCmdBuilderV1<SwitchModel> {

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return new IBleCmd() {
            @Override
            public byte[] getBleCmd() {
                SwitchController switchController = new SwitchController(model.on);
                return switchController.getValue();
            }
        };
    }

}
