/*
 * Builds a BLE color command: the model color becomes a color sub-mode inside a fresh Mode, which
 * ModeController encodes.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.ModeController;
import com.lanronia.homelightv1.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(ColorModel model) {
        // Nothing is built until the command's bytes are requested, and each request builds new
        // objects.
        return () -> {
            SubModeColor color = SubModeColor.ofColor(model.color);
            AbsMode mode=new Mode();
            mode.subMode=color;
            return new ModeController(mode).getValue();
        };
    }

}
