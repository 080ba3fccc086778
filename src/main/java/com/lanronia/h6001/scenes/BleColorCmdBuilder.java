/*
 * Builds a 20-byte color scene command: header 0x33, command 0x05, then bytes 2 to 9 follow the
 * layout of SubModeColor.getWriteBytes with the second-color flag off.
 */
package com.lanronia.h6001.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h6001.ble.BleComm;
import com.lanronia.h6001.sku.Sku;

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
            byte[] bytes = new byte[20];
            bytes[0] = 0x33;
            bytes[1] = 0x05;
            bytes[2] = 0x02;
            // rgbColors must hold at least three channels; each is narrowed to its low 8 bits.
            int[] rgb = model.rgbColors;
            bytes[3] = (byte) rgb[0];
            bytes[4] = (byte) rgb[1];
            bytes[5] = (byte) rgb[2];
            // Zero leaves bytes 7 to 9 as zero, matching a SubModeColor whose useSecondColor is
            // false.
            bytes[6] = 0x00;
            bytes[19] = BleUtil.checksum(bytes, 19);
            return bytes;
        };
    }
}
