/*
 * Builds a BLE scene command that sets a solid color: the model color becomes a SubModeColor,
 * which is wrapped in a Mode and encoded by ModeController.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(ColorModel model) {
        // Nothing is encoded until the command is invoked, and each invocation builds a new Mode
        // from the model color at that time.
        return () -> {
            SubModeColor subModeColor = SubModeColor.ofColor(model.color);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            return new ModeController(mode).getValue();
        };
    }
}
