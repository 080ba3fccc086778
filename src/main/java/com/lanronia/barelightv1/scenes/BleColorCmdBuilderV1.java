/*
 * Turns a scene's colour into a command. The lambda wraps colorModel.color in a SubModeColor, sets
 * it as the sub mode of a fresh Mode and returns what ModeController produces. Nothing is built
 * until the command is invoked.
 */
package com.lanronia.barelightv1.scenes;

import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.ModeController;
import com.lanronia.barelightv1.ble.SubModeColor;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(ColorModel colorModel) {
        IBleCmd ble = () -> {
            SubModeColor color = SubModeColor.ofColor(colorModel.color);
            AbsMode mode = new Mode();
            mode.subMode = color;
            ModeController modeController = new ModeController(mode);
            return modeController.getValue();
        };
        return ble;
    }
}
