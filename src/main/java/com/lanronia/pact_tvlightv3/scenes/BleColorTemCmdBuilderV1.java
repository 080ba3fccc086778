/*
 * Builds a BLE color-temperature command along the same Mode and ModeController path as the color
 * builder, differing only in how the SubModeColor is made.
 */
package com.lanronia.pact_tvlightv3.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.pact_tvlightv3.ble.Mode;
import com.lanronia.pact_tvlightv3.ble.ModeController;
import com.lanronia.pact_tvlightv3.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {

    @Override
    public IBleCmd createCmd(ColorTempModel data) {
        return () -> {
            // The kelvin (brightness) goes through fromRaw, not ofColor as in the color builder.
            SubModeColor color = SubModeColor.fromRaw(data.brightness);
            // A new Mode is created on each invocation, so repeated sends of this command never
            // share or carry over mode state.
            AbsMode mode = new Mode();
            mode.subMode = color;
            return new ModeController(mode).getValue();
        };
    }
}
