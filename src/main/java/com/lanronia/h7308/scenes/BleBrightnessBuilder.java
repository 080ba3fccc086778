/*
 * Builds the scene-automation brightness command: a 20-byte frame with fixed header bytes 51 and
 * 4, the scaled level in byte 2, zeros through byte 18, and a checksum in byte 19.
 */
package com.lanronia.h7308.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h7308.ble.BleComm;
import com.lanronia.h7308.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
    @Override
    public UUID getServiceUuid(String sku) {
        // The sku argument is unused, so every listed SKU gets the same UUIDs.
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
    public IBleCmd createCmd(BrightnessModel model) {
        // The frame is built only when the returned command is invoked, and it reads
        // model.brightness at that moment.
        return () -> {
            int value = NumUtil.scaleToRange(254, 20, model.brightness);
            byte[] cmd = new byte[20];
            cmd[0] = 51;
            cmd[1] = 4;
            // Levels above 127 wrap to negative bytes but keep their 8 bits.
            cmd[2] = (byte) value;
            // last byte carries the checksum of the first 19
            cmd[19] = BleUtil.checksum(cmd, 19);
            return cmd;
        };
    }
}
