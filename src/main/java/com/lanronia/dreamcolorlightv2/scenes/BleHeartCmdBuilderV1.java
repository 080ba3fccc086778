/*
 * Builds the BLE heart command and ignores every field of the model; each call returns a fresh
 * HeartController's value.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.controller.HeartController;

public class BleHeartCmdBuilderV1 extends AbsBleCmdBuilderV1<HeartModel> {
    @Override
    public IBleCmd createCmd(HeartModel heartModel) {
        return () -> new HeartController().getValue();
    }
}
