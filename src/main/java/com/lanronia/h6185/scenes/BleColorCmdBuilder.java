/*
 * Builds BLE scene commands that set a color. Each ColorModel color becomes a SubModeColor, which
 * is placed in a Mode and encoded by ModeController. The UUIDs and command names match those of
 * the other builders in this package.
 */
package com.lanronia.h6185.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6185.ble.BleComm;
import com.lanronia.h6185.ble.Mode;
import com.lanronia.h6185.ble.ModeController;
import com.lanronia.h6185.ble.SubModeColor;
import com.lanronia.h6185.sku.Sku;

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
            SubModeColor subMode = SubModeColor.fromColor(model.color);
            // A new Mode is created on every invocation, so commands built from different models
            // never share mode state.
            AbsMode mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode).getValue();
        };
    }
}
