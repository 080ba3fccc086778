/*
 * Builds BLE scene commands that set color temperature by reusing the color command path. The
 * temperature goes through SubModeColor.fromSecondColor instead of fromColor, then into a Mode
 * that ModeController encodes.
 */
package com.lanronia.h6185.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6185.ble.BleComm;
import com.lanronia.h6185.ble.Mode;
import com.lanronia.h6185.ble.ModeController;
import com.lanronia.h6185.ble.SubModeColor;
import com.lanronia.h6185.sku.Sku;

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
            // Color temperature is sent as a color-mode payload rather than a separate command
            // type; only the SubModeColor factory differs from BleColorCmdBuilder.
            SubModeColor subMode = SubModeColor.fromSecondColor(model.colorTemp);
            AbsMode mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode).getValue();
        };
    }
}
