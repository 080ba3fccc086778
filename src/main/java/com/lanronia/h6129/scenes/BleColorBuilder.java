/*
 * Builds BLE bytes for a scene color action, for every SKU in Sku.SKUS. The command wraps the
 * model's color in a color sub-mode, places it in a Mode and encodes it with ModeController.
 */
package com.lanronia.h6129.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6129.ble.BleComm;
import com.lanronia.h6129.ble.Mode;
import com.lanronia.h6129.ble.ModeController;
import com.lanronia.h6129.ble.SubModeColor;
import com.lanronia.h6129.sku.Sku;

import java.util.UUID;

public class BleColorBuilder extends BleCmdBuilder<ColorModel> {
    @Override
    public UUID getServiceUuid(String cmd) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String cmd) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(ColorModel model) {
        // The color is read from the model each time the command runs.
        return () -> {
            SubModeColor colorMode = SubModeColor.ofColor(model.color);
            AbsMode mode = new Mode();
            // ModeController encodes whatever sub-mode is set on the Mode, so it must be assigned
            // before getValue is called.
            mode.subMode = colorMode;
            return new ModeController(mode).getValue();
        };
    }
}
