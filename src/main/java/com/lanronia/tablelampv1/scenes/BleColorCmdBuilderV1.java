/*
 * Builds the Bluetooth color scene command: a SubModeColor made from the model's color is put in a
 * new Mode, and the ModeController value is returned. None of this runs until the returned command
 * is invoked.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.ModeController;
import com.lanronia.tablelampv1.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(ColorModel cmdModel) {
        return () -> {
            SubModeColor subModeColor = SubModeColor.fromColor(cmdModel.color);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
