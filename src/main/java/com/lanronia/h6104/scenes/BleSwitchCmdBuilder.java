/*
 * Builds Bluetooth on/off commands for the SKUs in Sku.skus from a scene's switch model.
 */
package com.lanronia.h6104.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6104.ble.BleComm;
import com.lanronia.h6104.sku.Sku;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {

    @Override
    public UUID getServiceUuid(String s) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String s) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        // model.on is read when the IBleCmd is invoked, not when createCmd runs, and
        // SwitchController encodes it.
        return () -> new SwitchController(model.on).getValue();
    }
}
