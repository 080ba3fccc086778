/*
 * Builds the on/off BLE command for the H6114 SKUs. It hands the model's on flag to
 * SwitchController and returns the encoded value.
 */
package com.lanronia.h6114.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6114.ble.BleComm;
import com.lanronia.h6114.sku.Sku;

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
        // Returns the shared Sku.skus array itself. A caller that writes into it changes the SKU
        // list that every builder here reports.
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            SwitchController controller = new SwitchController(model.on);
            return controller.getValue();
        };
    }
}
