/*
 * Builds the single-colour scene command for the skus in Sku.skus: each call of the returned
 * IBleCmd wraps the model colour in a SubModeColor, sets it as the sub-mode of a new Mode, and
 * returns the value of a ModeController built from that mode. A fresh Mode and controller are made
 * on every invocation, so commands share no state.
 */
package com.lanronia.h6113.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6113.ble.BleComm;
import com.lanronia.h6113.ble.Mode;
import com.lanronia.h6113.ble.ModeController;
import com.lanronia.h6113.ble.SubModeColor;
import com.lanronia.h6113.sku.Sku;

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
            SubModeColor subModeColor = SubModeColor.ofColor(model.color);
            // The Mode is held through its AbsMode type here, and subMode is the only field set on
            // it.
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            ModeController modeController = new ModeController(mode);
            return modeController.getValue();
        };
    }
}
