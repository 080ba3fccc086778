/*
 * Builds the BLE heartbeat packet for a scene; the model is ignored, and each getBleCmd call
 * creates a fresh HeartController and returns its bytes.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {

    @Override
    public IBleCmd createCmd(HeartModel model) {
        return new IBleCmd() {
            @Override
            public byte[] getBleCmd() {
                HeartController controller = new HeartController();
                return controller.getValue();
            }
        };
    }
}
