/*
 * Builds the Bluetooth heart command. The model is never read, and each invocation returns the
 * value of a new default HeartController.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel cmdModel) {
        return () -> {
            HeartController controller = new HeartController();
            return controller.getValue();
        };
    }
}
