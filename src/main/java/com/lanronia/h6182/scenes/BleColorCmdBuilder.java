/*
 * Builds the BLE scene command that sets one color. Each invocation wraps model.color in a
 * single-color SubModeColor, attaches it to a new Mode and returns the bytes ModeController
 * encodes. The other overrides give the BleComm UUIDs and the SKU names this builder serves.
 */
package com.lanronia.h6182.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6182.ble.BleComm;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.ModeController;
import com.lanronia.h6182.ble.SubModeColor;
import com.lanronia.h6182.sku.Sku;

import java.util.UUID;

/**
 * des:设置颜色
 */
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
            SubModeColor subMode = SubModeColor.ofSingleColor(model.color);
            // A new Mode is built on every invocation, so no sub-mode state carries from one
            // command to the next.
            AbsMode mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode).getValue();
        };
    }
}
