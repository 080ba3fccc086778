/*
 * Makes a scene's heartbeat command for this light: the model is not read, and each run of the
 * command encodes a new, argument-free HeartController.
 */
package com.lanronia.chassislightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> {
            HeartController controller = new HeartController();
            return controller.getValue();
        };
    }
}
