/*
 * Builds the color-temperature scene command for H7024 along the same path as the color builder.
 * It makes a fresh H7024SubModeColor with every ctlLight flag true, sets its color from the
 * model's colorTemp, and wraps the write bytes with the same two header bytes.
 */
package com.lanronia.h7024.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7024.adjust.mode.H7024SubModeColor;
import com.lanronia.h7024.ble.BleComm;

import java.util.Arrays;
import java.util.UUID;

public class BleColorTempBuilder extends BleCmdBuilder<ColorTempModel>{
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
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            H7024SubModeColor color = new H7024SubModeColor();
            Arrays.fill(color.ctlLight, true);
            // colorTemp goes to setRgb as is, with no conversion, so it must already be the int
            // form setRgb accepts.
            color.setRgb(model.colorTemp);
            return BleUtil.buildPacket((byte) 0x33, (byte) 0x05, color.getWriteBytes());
        };
    }
}
