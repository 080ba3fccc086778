/*
 * Builds a BLE heartbeat command; the model is never read, so every scene yields the same
 * HeartController bytes, built anew per request.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> {
            HeartController cmd=new HeartController();
            return cmd.getValue();
        };
    }

}
