/*
 * Builds the fixed scene command for a HeartModel: a 20-byte frame of 0xAA, 0x01 and zeros, closed
 * by a checksum in byte 19. The model's contents are never read.
 */
package com.lanronia.h73101217.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h73101217.ble.BleComm;
import com.lanronia.h73101217.sku.Sku;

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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> {
            byte header = 0x01;
            byte[] cmds = new byte[20];
            cmds[0] = (byte) 0xAA;
            cmds[1] = header;
            // Because no byte depends on the model, every run of the command yields the same
            // frame.
            cmds[19] = BleUtil.checksum(cmds, 19);
            return cmds;
        };
    }
}
