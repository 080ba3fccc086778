/*
 * Builds a BLE color command. When the returned IBleCmd runs, the model's color becomes a
 * SubModeColor and is set as the sub-mode of a fresh Mode. ModeController then turns that mode
 * into the bytes it returns.
 */
package com.lanronia.pact_tvlightv3.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.pact_tvlightv3.ble.Mode;
import com.lanronia.pact_tvlightv3.ble.ModeController;
import com.lanronia.pact_tvlightv3.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {

    @Override
    public IBleCmd createCmd(ColorModel data) {
        return () -> {
            SubModeColor color = SubModeColor.ofColor(data.color);
            AbsMode mode = new Mode();
            // ModeController reads only the mode, so the sub-mode must be set before it is
            // constructed.
            mode.subMode = color;
            return new ModeController(mode).getValue();
        };
    }
}
