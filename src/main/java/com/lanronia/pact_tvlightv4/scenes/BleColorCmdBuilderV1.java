/*
 * Turns a scene color into a BLE mode command carrying a color sub-mode.
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(ColorModel model) {
        return ()->{
            // The color is wrapped in a color sub-mode set on a fresh `Mode`. `ModeController`
            // then produces the value sent over BLE.
            SubModeColor subModeColor = SubModeColor.fromColor(model.color);
            AbsMode mode = new Mode();
            mode.subMode=subModeColor;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
