/*
 * Builds the scene command that turns the light on or off: a 20-byte frame of 0x33, 0x01, then
 * 0x01 for on or 0x00 for off, with a checksum in byte 19.
 */
package com.lanronia.h73101217.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h73101217.ble.BleComm;
import com.lanronia.h73101217.sku.Sku;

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
        return () -> {
            byte[] value = new byte[20];
            value[0] = 0x33;
            value[1] = 0x01;
            // The on flag is the model's only input; for on = true the frame starts 0x33 0x01
            // 0x01.
            value[2] = model.on ? (byte) 0x01 : (byte) 0x00;
            // Set last so the checksum covers the state byte written just before it.
            value[19] = BleUtil.checksum(value, 19);
            return value;
        };
    }
}
