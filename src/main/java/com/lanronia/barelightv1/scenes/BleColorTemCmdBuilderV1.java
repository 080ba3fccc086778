/*
 * Builds a colour temperature command by the same path as the colour builder. The model's
 * colorTemp value goes through SubModeColor.ofColor into a fresh Mode, and ModeController produces
 * the value when the command is invoked.
 */
package com.lanronia.barelightv1.scenes;

import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.ModeController;
import com.lanronia.barelightv1.ble.SubModeColor;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(ColorTempModel colorTempModel) {
        IBleCmd ble = () -> {
            SubModeColor color = SubModeColor.ofColor(colorTempModel.colorTemp);
            AbsMode mode = new Mode();
            mode.subMode = color;
            ModeController modeController = new ModeController(mode);
            return modeController.getValue();
        };
        return ble;
    }

}
