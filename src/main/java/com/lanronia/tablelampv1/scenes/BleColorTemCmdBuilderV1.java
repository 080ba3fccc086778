/*
 * Builds the Bluetooth color temperature scene command the same way as the color builder. The
 * difference is that the SubModeColor comes from SubModeColor.fromSaved, applied to the model's
 * brightness field.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.ModeController;
import com.lanronia.tablelampv1.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(ColorTempModel cmdModel) {
        return () -> {
            SubModeColor subModeColor = SubModeColor.fromSaved(cmdModel.brightness);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
