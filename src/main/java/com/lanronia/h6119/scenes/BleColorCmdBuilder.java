/*
 * Builds the scene command that sets a single color. The model's color becomes a color sub-mode,
 * which is wrapped in a Mode, and ModeController encodes that mode into the payload bytes.
 */
package com.lanronia.h6119.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6119.ble.BleComm;
import com.lanronia.h6119.ble.Mode;
import com.lanronia.h6119.ble.ModeController;
import com.lanronia.h6119.ble.SubModeColor;
import com.lanronia.h6119.sku.Sku;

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
        return Sku.supportedSkus;
    }

    @Override
    public IBleCmd createCmd(ColorModel cModel) {
        return () -> {
            SubModeColor subModeColor = SubModeColor.ofColor(cModel.color);
            // A fresh Mode is built on each invocation with only its sub-mode set, so every call
            // yields an independent payload.
            AbsMode absMode = new Mode();
            absMode.subMode = subModeColor;
            return new ModeController(absMode).getValue();
        };
    }
}
