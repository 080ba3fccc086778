/*
 * Builds scene commands that set a solid color. The model's color becomes a color sub-mode inside
 * a Mode, which ModeController encodes into bytes. The commands target the SKUs in Sku.SKUS and
 * use the UUIDs from BleComm.
 */
package com.lanronia.h6101.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6101.ble.BleComm;
import com.lanronia.h6101.ble.Mode;
import com.lanronia.h6101.ble.ModeController;
import com.lanronia.h6101.ble.SubModeColor;
import com.lanronia.h6101.sku.Sku;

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
    public IBleCmd createCmd(ColorModel colorModel) {
        // The color is read and encoded only when the command runs, so changes to the model made
        // before then are included.
        return () -> {
            SubModeColor subModeColor = SubModeColor.fromColor(colorModel.color);
            // subMode must be set before ModeController encodes the mode, because it holds the
            // color.
            AbsMode absMode = new Mode();
            absMode.subMode = subModeColor;
            return new ModeController(absMode).getValue();
        };
    }
}
