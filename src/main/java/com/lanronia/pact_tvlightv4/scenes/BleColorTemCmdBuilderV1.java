/*
 * Builds a BLE mode command with a color sub-mode for color-temperature scenes.
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return ()->{
            // The sub-mode is built by `SubModeColor.fromCode` from the model's `brightness`
            // field. The rest matches the color builder.
            SubModeColor subModeColor = SubModeColor.fromCode(model.brightness);
            AbsMode mode = new Mode();
            mode.subMode=subModeColor;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
