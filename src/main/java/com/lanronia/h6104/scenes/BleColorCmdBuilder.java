/*
 * Builds Bluetooth color commands for the SKUs in Sku.skus. The scene's color is wrapped in a
 * color sub-mode and encoded through a ModeController.
 */
package com.lanronia.h6104.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6104.ble.BleComm;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.ModeController;
import com.lanronia.h6104.ble.SubModeColor;
import com.lanronia.h6104.sku.Sku;

import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {

    @Override
    public UUID getServiceUuid(String s) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String s) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(ColorModel colorModel) {
        return () -> {
            // Work is deferred until the IBleCmd runs, so the color used is whatever
            // colorModel.color holds then. Each call builds a fresh Mode and controller, so no
            // state is shared between invocations.
            SubModeColor color = SubModeColor.ofColor(colorModel.color);
            AbsMode newMode = new Mode();
            newMode.subMode = color;
            ModeController controller = new ModeController(newMode);
            return controller.getValue();
        };
    }
}
