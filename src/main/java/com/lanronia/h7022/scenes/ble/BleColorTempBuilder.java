/*
 * Builds the BLE scene packet for color temperature. The model's colorTemp goes into an
 * H7022SubModeColor, and its write bytes are framed by BleUtil.buildPacket behind the same 0x33,
 * 0x05 header that BleColorCmdBuilder uses.
 */
package com.lanronia.h7022.scenes.ble;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7022.adjust.mode.H7022SubModeColor;
import com.lanronia.h7022.ble.BleComm;

import java.util.Arrays;
import java.util.UUID;

public class BleColorTempBuilder extends BleCmdBuilder<ColorTempModel> {

    private final String[] skus = new String[]{"H7022"};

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
        return skus;
    }

    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            H7022SubModeColor temMode = new H7022SubModeColor();
            Arrays.fill(temMode.ctlLight, true);
            // colorTemp is passed to setRgb as is, so this builder and BleColorCmdBuilder differ
            // only in where the color value comes from.
            temMode.setRgb(model.colorTemp);
            return BleUtil.buildPacket((byte) 0x33, (byte) 0x05, temMode.getWriteBytes());
        };
    }
}
