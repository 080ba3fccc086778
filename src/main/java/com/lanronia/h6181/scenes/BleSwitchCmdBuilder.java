/*
 * Builds BLE scene commands that turn the SKUs in Sku.SKUS on or off, using a SwitchController
 * built from the model's flag.
 */
package com.lanronia.h6181.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6181.ble.BleComm;
import com.lanronia.h6181.sku.Sku;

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
        return () -> {
            // model.on is read when the command runs, not when createCmd is called.
            SwitchController controller = new SwitchController(model.on);
            return controller.getValue();
        };
    }
}
