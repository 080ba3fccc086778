/*
 * Builds a BLE scene command whose bytes come from a new HeartController; no field of the
 * HeartModel is read.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> new HeartController().getValue();
    }
}
