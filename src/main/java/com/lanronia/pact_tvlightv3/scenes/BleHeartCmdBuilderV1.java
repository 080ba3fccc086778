/*
 * Builds a BLE heart command that ignores the HeartModel's fields; each run returns the bytes of a
 * new HeartController.
 */
package com.lanronia.pact_tvlightv3.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {

    @Override
    public IBleCmd createCmd(HeartModel data) {
        return () -> new HeartController().getValue();
    }
}
