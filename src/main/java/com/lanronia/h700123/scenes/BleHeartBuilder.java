/*
 * Builds a fixed 20-byte Bluetooth frame with header 0xAA, code 0x01 and a zero payload; the model
 * is never read, so every call yields the same bytes.
 */
package com.lanronia.h700123.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h700123.ble.BleComm;
import com.lanronia.h700123.sku.Sku;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {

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
    public IBleCmd createCmd(HeartModel model) {
        return () -> {
            byte[] cmd = new byte[20];
            cmd[0] = (byte) 0xaa;
            cmd[1] = 0x01;
            // Computed last from the buffer and the length 19, so any byte written after this line
            // would not be reflected in slot 19.
            cmd[19] = BleUtil.checksum(cmd, 19);
            return cmd;
        };
    }
}
