/*
 * Builds the BLE scene command that turns the light on or off. The command encodes model.on with
 * SwitchController and is written through the BleComm UUIDs for every SKU in Sku.SKUS.
 */
package com.lanronia.h6182.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6182.ble.BleComm;
import com.lanronia.h6182.sku.Sku;

import java.util.UUID;

/**
 * des:开关灯
 */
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
        // model.on is read at invocation time: true gives SwitchController(true) and false gives
        // SwitchController(false).
        return () -> new SwitchController(model.on).getValue();
    }
}
