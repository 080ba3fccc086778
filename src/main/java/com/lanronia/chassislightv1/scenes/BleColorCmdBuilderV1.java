/*
 * Turns a scene's color into a BLE mode command: the color becomes a color sub-mode, which is set
 * on a new Mode and encoded by ModeController.
 */
package com.lanronia.chassislightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.chassislightv1.ble.Mode;
import com.lanronia.chassislightv1.ble.ModeController;
import com.lanronia.chassislightv1.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(ColorModel model) {
        // Each run builds a fresh Mode, so runs share no state.
        return () -> {
            SubModeColor subModeColor = SubModeColor.ofColor(model.color);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
