/*
 * Builds BLE scene commands that turn the light on or off, encoding SwitchModel.on through
 * SwitchController.
 */
package com.lanronia.h6185.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6185.ble.BleComm;
import com.lanronia.h6185.sku.Sku;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {
    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        // model.on is read when the command runs, not when createCmd is called, so later changes
        // to the model show up in the payload.
        return () -> new SwitchController(model.on).getValue();
    }
}
