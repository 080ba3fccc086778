/*
 * Builds the scene command that sets one color: the model's color becomes a color sub-mode inside
 * a fresh Mode, and ModeController encodes that mode into the bytes sent over the shared BLE
 * endpoint.
 */
package com.lanronia.h6105.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6105.ble.BleComm;
import com.lanronia.h6105.ble.Mode;
import com.lanronia.h6105.ble.ModeController;
import com.lanronia.h6105.ble.SubModeColor;
import com.lanronia.h6105.sku.Sku;

import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {
    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(ColorModel model) {
        return () -> {
            SubModeColor subModeColor = SubModeColor.ofColor(model.color);
            // A new Mode is made on every invocation, and only its subMode is set before encoding.
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            return new ModeController(mode).getValue();
        };
    }
}
