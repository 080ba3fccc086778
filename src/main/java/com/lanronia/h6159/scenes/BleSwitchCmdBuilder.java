/*
 * Builds the Bluetooth on/off command for the SKUs in Sku.skus. The lambda passes model.on to
 * SwitchController when run and returns its encoded bytes.
 */
package com.lanronia.h6159.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6159.ble.BleComm;
import com.lanronia.h6159.sku.Sku;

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
        return () -> {
            SwitchController switchController = new SwitchController(model.on);
            return switchController.getValue();
        };
    }
}
