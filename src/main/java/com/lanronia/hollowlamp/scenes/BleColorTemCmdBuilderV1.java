/*
 * Builds a BLE scene command for color temperature by the same steps as the color builder:
 * SubModeColor.fromTemperature derives the sub-mode, a Mode wraps it and ModeController encodes
 * it.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            // The input is the model's brightness field, read when the command runs, not when it
            // is created.
            SubModeColor subModeColor = SubModeColor.fromTemperature(model.brightness);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            return new ModeController(mode).getValue();
        };
    }
}
