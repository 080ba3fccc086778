/*
 * Produces on/off scene commands for the SKUs in Sku.SKUS, using the UUIDs from BleComm.
 */
package com.lanronia.h6101.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6101.ble.BleComm;
import com.lanronia.h6101.sku.Sku;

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
    public IBleCmd createCmd(SwitchModel switchModel) {
        // switchModel.on is read when the command runs, not when it is created, and is passed to
        // SwitchController, whose bytes are returned.
        return () -> new SwitchController(switchModel.on).getValue();
    }
}
