/*
 * Builds a heart command. The lambda reads nothing from the model and returns the value of a new
 * HeartController each time it is invoked.
 */
package com.lanronia.barelightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1  extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> {
            HeartController controller = new HeartController();
            return controller.getValue();
        };
    }
}
