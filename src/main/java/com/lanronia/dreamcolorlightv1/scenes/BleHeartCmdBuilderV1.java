/*
 * Builds the BLE heart command, whose payload comes from a HeartController that takes no model
 * fields.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel o) {
        // The HeartModel argument is not read, so every call produces the same command.
        return () -> {
            return new HeartController().getValue();
        };
    }
}
