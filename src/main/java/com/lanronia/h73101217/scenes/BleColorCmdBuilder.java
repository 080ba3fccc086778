/*
 * Builds the scene command that sets a single RGB color: a 20-byte frame of 0x33, 0x05 and 0x02,
 * then red, green and blue, then a zero byte, with a checksum in byte 19.
 */
package com.lanronia.h73101217.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h73101217.ble.BleComm;
import com.lanronia.h73101217.sku.Sku;

import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {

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
    public IBleCmd createCmd(ColorModel model) {
        return () -> {
            byte header = 0x05;
            byte[] cmds = new byte[20];
            cmds[0] = (byte) 0x33;
            cmds[1] = header;
            cmds[2] = 0x02;
            // rgbColors must hold at least three entries; each int is cut to its low 8 bits, so
            // 255 becomes 0xFF and 256 becomes 0x00.
            cmds[3] = (byte) model.rgbColors[0];
            cmds[4] = (byte) model.rgbColors[1];
            cmds[5] = (byte) model.rgbColors[2];
            cmds[6] = (byte) 0x00;
            // Computed after all payload bytes are set; bytes 7 to 18 remain zero.
            cmds[19] = BleUtil.checksum(cmds, 19);
            return cmds;
        };
    }
}
