/*
 * Builds a BLE color command for a scene. The model's color becomes a SubModeColor, which is set
 * on a new Mode, and ModeController encodes that mode into the returned value. Nothing is computed
 * until the returned command runs.
 */
package com.lanronia.bulblightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.bulblightv2.ble.Mode;
import com.lanronia.bulblightv2.ble.ModeController;
import com.lanronia.bulblightv2.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {

    @Override
    public IBleCmd createCmd(ColorModel model) {
        return () -> {
            SubModeColor subModeColor = SubModeColor.fromColor(model.color);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            ModeController modeController = new ModeController(mode);
            return modeController.getValue();
        };
    }
}
