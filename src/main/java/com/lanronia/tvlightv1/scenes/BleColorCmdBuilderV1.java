/*
 * Builds a scene command that sets a fixed color: the model's color goes into a color sub-mode,
 * which is wrapped in a Mode and encoded by ModeController.
 */
package com.lanronia.tvlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.tvlightv1.ble.Mode;
import com.lanronia.tvlightv1.ble.ModeController;
import com.lanronia.tvlightv1.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(ColorModel cmdModel) {
        return () -> {
            // The color sub-mode is created from the model's color value.
            SubModeColor colorMode = SubModeColor.ofColor(cmdModel.color);
            // A fresh Mode on each call, so commands do not share mode state.
            AbsMode mode = new Mode();
            mode.subMode = colorMode;
            return new ModeController(mode).getValue();
        };
    }
}
