/*
 * Builds the Bluetooth scene command that sends a HeartController payload; none of the model's
 * fields are used.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> new HeartController().getValue();
    }
}
