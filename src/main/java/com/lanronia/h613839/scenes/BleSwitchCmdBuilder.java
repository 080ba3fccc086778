/*
 * Scene builder for switching the light on or off, registered under both SKUs, with UUIDs taken
 * from BleComm.
 */
package com.lanronia.h613839.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h613839.ble.BleComm;
import com.lanronia.h613839.sku.Sku;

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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        // model.on is read when the command runs, not when it is created, and SwitchController
        // encodes it.
        return () -> {
            return new SwitchController(model.on).getValue();
        };
    }
}
