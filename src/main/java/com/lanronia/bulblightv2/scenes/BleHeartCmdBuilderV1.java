/*
 * Builds a BLE heartbeat command for a scene. No field of the HeartModel is used, so each run
 * encodes a new argument-less HeartController.
 */
package com.lanronia.bulblightv2.scenes;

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
