/*
 * Builds the 20-byte Bluetooth command that sets one RGB color on the SKUs in Sku.skus, filling a
 * new frame from the model each time the returned command is invoked.
 */
package com.lanronia.h700123.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h700123.ble.BleComm;
import com.lanronia.h700123.sku.Sku;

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
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(ColorModel model) {
        return () -> {
            byte[] cmd = new byte[20];
            cmd[0] = (byte) 0x33;
            cmd[1] = (byte) 0x05;
            cmd[2] = (byte) 0x08;
            cmd[3] = (byte) 0xff;
            cmd[4] = (byte) 0xff;
            cmd[5] = (byte) 0xff;
            // rgbColors must hold at least three entries, read in red, green, blue order; each is
            // cast to a byte, so 255 becomes 0xFF and values above 255 wrap to their low eight
            // bits.
            int[] colors = model.rgbColors;
            cmd[6] = (byte) colors[0];
            cmd[7] = (byte) colors[1];
            cmd[8] = (byte) colors[2];
            cmd[19] = BleUtil.checksum(cmd, 19);
            return cmd;
        };
    }
}
