/*
 * Supplies the BLE on/off command for every SKU in Sku.allSkus, with device matching left to
 * BleCmdBuilder. Each run of the returned IBleCmd encodes a SwitchController built from model.on,
 * which is read when the command runs rather than when it is created.
 */
package com.lanronia.h6160.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.h6160.ble.BleComm;
import com.lanronia.h6160.sku.Sku;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {
    @Override
    public String[] getCmdNames() {
        return Sku.allSkus;
    }

    @Override
    public UUID getCharacteristicUuid(String name) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public UUID getServiceUuid(String name) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> new SwitchController(model.on).getValue();
    }
}
