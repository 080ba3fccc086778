/*
 * Builds a BLE color-temperature command by wrapping a color-temperature SubModeColor in a fresh
 * Mode and encoding it with ModeController, the same path the color builder uses. All objects are
 * created anew each time the command's bytes are requested.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.ModeController;
import com.lanronia.homelightv1.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            SubModeColor tem = SubModeColor.ofColorTem(model.brightness);
            AbsMode mode=new Mode();
            mode.subMode=tem;
            return new ModeController(mode).getValue();
        };
    }

}
