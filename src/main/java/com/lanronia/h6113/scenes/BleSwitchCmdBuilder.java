/*
 * Builds the power scene command for the skus in Sku.skus: the returned IBleCmd reads the model's
 * on flag when invoked and returns the value of a SwitchController built from it.
 */
package com.lanronia.h6113.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6113.ble.BleComm;
import com.lanronia.h6113.sku.Sku;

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
        // Because model.on is read inside the lambda, a change to the model between creation and
        // invocation shows up in the command.
        return () -> {
            SwitchController mBleSwitchController = new SwitchController(model.on);
            return mBleSwitchController.getValue();
        };
    }
}
