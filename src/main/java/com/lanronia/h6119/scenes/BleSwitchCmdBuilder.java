/*
 * Builds the on/off scene command: the model's on flag is handed to SwitchController, and its
 * encoded value is the payload.
 */
package com.lanronia.h6119.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6119.ble.BleComm;
import com.lanronia.h6119.sku.Sku;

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
        return Sku.supportedSkus;
    }


    @Override
    public IBleCmd createCmd(SwitchModel sModel) {
        // The flag is read when the command runs, not when it is created, because the lambda keeps
        // the model reference.
        return () -> new SwitchController(sModel.on).getValue();
    }
}
