/*
 * Builds the heartbeat command for scene automation: a 20-byte frame with header bytes -86 and 1,
 * zeros in between, and a checksum in byte 19. The model's fields are not read.
 */
package com.lanronia.h7308.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7308.ble.BleComm;
import com.lanronia.h7308.sku.Sku;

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
            // A new array is made on each invocation, so changing a returned frame does not affect
            // later ones.
            byte[] headCmd = new byte[20];
            headCmd[0] = -86;
            headCmd[1] = 1;
            headCmd[19] = BleUtil.checksum(headCmd, 19);
            return headCmd;
        };
    }
}
