/*
 * Turns a scene color temperature into BLE bytes through the same color sub-mode and
 * ModeController path as the color builder.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(final ColorTempModel model) {
        return new IBleCmd() {

            @Override
            public byte[] getBleCmd() {
                // The colorTemp value is passed as the color argument, with model.brightness as
                // the second argument.
                SubModeColor subModeColor = SubModeColor.newWithColor(model.colorTemp, model.brightness);
                AbsMode mode = new Mode();
                mode.subMode = subModeColor;
                ModeController controller = new ModeController(mode);
                return controller.getValue();
            }
        };
    }
}
