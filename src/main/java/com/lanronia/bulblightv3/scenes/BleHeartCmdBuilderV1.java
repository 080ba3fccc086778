/*
 * Builds a BLE scene command from a fresh HeartController; the model's fields are never read.
 */
package com.lanronia.bulblightv3.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel model) {
        // Builds a new controller each time the command's value is asked for.
        return () -> {
            HeartController controller = new HeartController();
            return controller.getValue();
        };
    }
}
