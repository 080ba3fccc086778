/*
 * Builds the BLE color command for a scene by wrapping the chosen color in a color sub-mode and
 * encoding it through ModeController.
 */
package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {

    @Override
    public IBleCmd createCmd(ColorModel colorModel) {
        return () -> {
            int color = colorModel.color;
            SubModeColor subModeColor = SubModeColor.ofColor(color);
            // A new Mode on every call, so commands built from different models share no mode
            // object.
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            return new ModeController(mode).getValue();
        };
    }
}
