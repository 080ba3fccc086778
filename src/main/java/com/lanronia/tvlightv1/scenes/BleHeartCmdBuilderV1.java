/*
 * Builds the scene command for the heart model; the command bytes come from a new HeartController.
 */
package com.lanronia.tvlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {


    @Override
    public IBleCmd createCmd(HeartModel cmdModel) {
        // The model is not read, so every HeartModel gives the same command.
        return () -> new HeartController().getValue();
    }
}
