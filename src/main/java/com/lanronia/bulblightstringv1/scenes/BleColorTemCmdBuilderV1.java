/*
 * Builds the Bluetooth scene command for a color temperature along the same path as the color
 * builder: colorTemp goes to SubModeColor.makeSubModeColor as a color, is wrapped in a Mode and is
 * encoded by ModeController.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.ModeController;
import com.lanronia.bulblightstringv1.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            SubModeColor color = SubModeColor.makeSubModeColor(model.colorTemp);
            AbsMode mode = new Mode();
            mode.subMode = color;
            return new ModeController(mode).getValue();
        };
    }
}
