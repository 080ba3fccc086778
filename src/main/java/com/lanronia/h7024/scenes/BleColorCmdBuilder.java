/*
 * Builds the color scene command for H7024. Each call of the returned IBleCmd fills a fresh
 * H7024SubModeColor from the model's RGB triple and wraps its write bytes with
 * BleUtil.buildPacket.
 */
package com.lanronia.h7024.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7024.adjust.mode.H7024SubModeColor;
import com.lanronia.h7024.ble.BleComm;

import java.util.Arrays;
import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {
    private final String[] supportedSkus = new String[]{"H7024"};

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
        return supportedSkus;
    }

    @Override
    public IBleCmd createCmd(ColorModel model) {
        return () -> {
            H7024SubModeColor color = new H7024SubModeColor();
            // Every ctlLight flag is set true before the color is set and the write bytes are
            // read.
            Arrays.fill(color.ctlLight, true);
            // rgbColors is read as red, green and blue at indexes 0 to 2 and combined into one
            // ARGB int. An array shorter than three throws ArrayIndexOutOfBoundsException when the
            // command runs, not when it is created.
            int[] rgbs = model.rgbColors;
            color.setRgb(UtilColor.rgbToArgb(rgbs[0],rgbs[1],rgbs[2]));
            return BleUtil.buildPacket((byte) 0x33, (byte) 0x05, color.getWriteBytes());
        };
    }
}
