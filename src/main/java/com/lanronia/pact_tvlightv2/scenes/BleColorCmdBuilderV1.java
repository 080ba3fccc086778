/*
 * Turns a scene color into BLE bytes: a color sub-mode is placed in a Mode and serialized by
 * ModeController.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(final ColorModel model) {
        return new IBleCmd() {
            @Override
            public byte[] getBleCmd() {
                // The second argument is fixed at 0 here, while the color-temperature builder
                // passes the model's brightness.
                SubModeColor subModeColor = SubModeColor.newWithColor(model.color, 0);
                AbsMode mode = new Mode();
                mode.subMode = subModeColor;
                ModeController controller = new ModeController(mode);
                return controller.getValue();
            }
        };
    }
}
