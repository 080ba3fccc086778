/*
 * BLE scene builder that returns the value of a `HeartController`, using no field of the model.
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel model) {
        return ()->{
            HeartController heartController = new HeartController();
            return heartController.getValue();
        };
    }
}
