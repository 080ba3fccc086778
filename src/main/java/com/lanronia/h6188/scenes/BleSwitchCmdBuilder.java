/*
 * Builds the Bluetooth on/off command for the SKUs in Sku.SKUS. The returned command encodes
 * model.on through a SwitchController when it runs.
 */
package com.lanronia.h6188.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6188.ble.BleComm;
import com.lanronia.h6188.sku.Sku;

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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        // model.on is read when the command runs, and a fresh controller is built on each call.
        return ()->new SwitchController(model.on).getValue();
    }
}
