/*
 * Supplies the on/off command for this light in scenes, building a SwitchController from the
 * model's on flag each time the returned command runs. Command names come from Sku.defaultOrder.
 * With no matches or matchByModel override, device matching follows BleCmdBuilder's defaults.
 */
package com.lanronia.h6127.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6127.ble.BleComm;
import com.lanronia.h6127.sku.Sku;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {
    @Override
    public UUID getServiceUuid(String address) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String address) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            // model.on is read at run time, so the state sent is the one the model holds then.
            SwitchController controller = new SwitchController(model.on);
            return controller.getValue();
        };
    }

    @Override
    public String[] getCmdNames() {
        return Sku.defaultOrder;
    }
}
