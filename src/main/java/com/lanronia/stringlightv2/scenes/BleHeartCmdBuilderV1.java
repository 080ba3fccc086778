/*
 * Builds the BLE heartbeat command for a scene; the HeartModel's contents are not read.
 */
package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel heartModel) {
        return () -> new HeartController().getValue();
    }
}
