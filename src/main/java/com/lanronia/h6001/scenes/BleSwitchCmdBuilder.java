/*
 * Builds a 20-byte power scene command: header 0x33, command 0x01, then 1 for on or 0 for off,
 * read from the model each time the command runs, with the checksum in the last byte.
 */
package com.lanronia.h6001.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h6001.ble.BleComm;
import com.lanronia.h6001.sku.Sku;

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
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            byte[] bytes = new byte[20];
            bytes[0] = 0x33;
            bytes[1] = 0x01;
            bytes[2] = model.on ? (byte) 1 : (byte) 0;
            // Computed after byte 2 is set, so the on/off value is covered by the checksum.
            bytes[19] = BleUtil.checksum(bytes, 19);
            return bytes;
        };
    }
}
