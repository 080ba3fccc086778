/*
 * Builds the Bluetooth scene command for a fixed color: the model's color becomes a SubModeColor,
 * which is set as the sub-mode of a new Mode and encoded by ModeController.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.ModeController;
import com.lanronia.bulblightstringv1.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(ColorModel model) {
        // No bytes are built until the returned IBleCmd is invoked.
        return () -> {
            SubModeColor color = SubModeColor.makeSubModeColor(model.color);
            AbsMode mode = new Mode();
            mode.subMode = color;
            return new ModeController(mode).getValue();
        };
    }
}
