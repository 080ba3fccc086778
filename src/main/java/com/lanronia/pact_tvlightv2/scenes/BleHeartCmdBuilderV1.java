/*
 * Produces the BLE bytes of a default HeartController for a scene. None of the model's fields are
 * read, and a new controller is built each time the bytes are requested.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(final HeartModel model) {
        return new IBleCmd() {
            @Override
            public byte[] getBleCmd() {
                HeartController controller = new HeartController();
                return controller.getValue();
            }
        };
    }
}
