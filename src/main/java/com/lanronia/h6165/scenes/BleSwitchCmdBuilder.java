/*
 * Builds BLE scene commands that switch the H6165 and H6166 lights on or off. When the lambda
 * runs, the model's on flag is passed to a new SwitchController, and its encoded value is
 * returned.
 */
package com.lanronia.h6165.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6165.ble.BleComm;
import com.lanronia.h6165.sku.Sku;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {

    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(SwitchModel m) {
        return () -> {
            // m.on is read when the command runs, not when createCmd is called, so a change to the
            // model in between is what gets sent.
            SwitchController switchController = new SwitchController(m.on);
            return switchController.getValue();
        };
    }
}
