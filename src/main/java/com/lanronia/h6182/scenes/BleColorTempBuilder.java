/*
 * Builds the BLE scene command that sets color temperature. It follows the same Mode and
 * ModeController path as BleColorCmdBuilder and differs only in using SubModeColor.ofDualColor
 * with model.colorTemp. It serves the SKUs in Sku.SKUS over the BleComm UUIDs.
 */
package com.lanronia.h6182.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6182.ble.BleComm;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.ModeController;
import com.lanronia.h6182.ble.SubModeColor;
import com.lanronia.h6182.sku.Sku;

import java.util.UUID;

/**
 * des: 设置色温
 */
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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            // model.colorTemp is read when the command runs, and ofDualColor turns it into the
            // sub-mode that ModeController encodes.
            SubModeColor subMode = SubModeColor.ofDualColor(model.colorTemp);
            AbsMode mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode).getValue();
        };
    }
}
