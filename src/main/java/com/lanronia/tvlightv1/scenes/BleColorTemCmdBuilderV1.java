/*
 * Builds the scene command for a color-temperature model: it makes a preset color sub-mode, wraps
 * it in a Mode, and encodes it through ModeController.
 */
package com.lanronia.tvlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.tvlightv1.ble.Mode;
import com.lanronia.tvlightv1.ble.ModeController;
import com.lanronia.tvlightv1.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(ColorTempModel cmdModel) {
              return () -> {
            // The preset is chosen by the value in the model's brightness field.
            SubModeColor colorMode = SubModeColor.fromPreset(cmdModel.brightness);
            AbsMode mode = new Mode();
            mode.subMode = colorMode;
            return new ModeController(mode).getValue();
        };
    }
}
