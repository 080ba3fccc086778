/*
 * Builds on/off BLE commands for scenes on the SKUs in Sku.SKUS. Each command encodes the model's
 * switch state with SwitchController.
 */
package com.lanronia.h6129.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6129.ble.BleComm;
import com.lanronia.h6129.sku.Sku;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {


    @Override
    public UUID getServiceUuid(String cmd) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String cmd) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            // model.on is read when the command runs, not when it is created.
            SwitchController switchController = new SwitchController(model.on);
            return switchController.getValue();
        };
    }
}
