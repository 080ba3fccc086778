/*
 * Builds a color-temperature scene command in the same 0x33, 0x05, 0x02 layout as the color
 * command. The primary color is set to 255 on every channel, and the temperature travels in the
 * second-color slot.
 */
package com.lanronia.h6001.scenes;

import android.graphics.Color;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h6001.ble.BleComm;
import com.lanronia.h6001.sku.Sku;

import java.util.UUID;

public class BleColorTempBuilder extends BleCmdBuilder<ColorTempModel> {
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
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            byte[] bytes = new byte[20];
            bytes[0] = 0x33;
            bytes[1] = 0x05;
            bytes[2] = 0x02;
            // -1 is 0xFF, so each primary channel is 255.
            bytes[3] = -1;
            bytes[4] = -1;
            bytes[5] = -1;
            // Flag 1 marks bytes 7 to 9 as in use, as useSecondColor does in SubModeColor.
            // Color.red, green and blue extract the 0 to 255 channels of the ARGB colorTemp int.
            bytes[6] = 0x01;
            bytes[7] = (byte) Color.red(model.colorTemp);
            bytes[8] = (byte) Color.green(model.colorTemp);
            bytes[9] = (byte) Color.blue(model.colorTemp);
            bytes[19] = BleUtil.checksum(bytes, 19);
            return bytes;
        };
    }
}
