/*
 * Builds a BLE mode command from a color-temperature scene model; like the color builder, it wraps
 * a SubModeColor in a new Mode and returns ModeController's encoded value.
 */
package com.lanronia.carlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.carlightv1.ble.Mode;
import com.lanronia.carlightv1.ble.ModeController;
import com.lanronia.carlightv1.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            SubModeColor subModeColor = SubModeColor.ofEffect(model.brightness);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            // The controller is built only after subMode is set, so the mode it receives is
            // already complete.
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
