/*
 * Builds the BLE power on/off scene command for the SKUs in Sku.SKUS. Like the heartbeat builder,
 * it leaves device matching to BleCmdBuilder.
 */
package com.lanronia.h6102.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6102.ble.BleComm;
import com.lanronia.h6102.sku.Sku;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {
    @Override
    public UUID getServiceUuid(String cmdType) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String cmdType) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            // model.on is read when the command runs, not when it is created, so the latest switch
            // state is sent.
            SwitchController mSwitchController = new SwitchController(model.on);
            return mSwitchController.getValue();
        };
    }
}
