/*
 * Builds a BLE mode packet for a color-temperature scene by wrapping a color sub mode in a Mode
 * and serializing it through ModeController.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.ModeController;
import com.lanronia.straightfloorlamp.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {

    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return new IBleCmd() {
            @Override
            public byte[] getBleCmd() {
                // ColorTempModel's brightness field is the value handed to fromEffectAllSegments;
                // it is the only model field this builder reads.
                SubModeColor subModeColor = SubModeColor.fromEffectAllSegments(model.brightness);
                AbsMode mode = new Mode();
                mode.subMode = subModeColor;
                ModeController controller = new ModeController(mode);
                return controller.getValue();
            }
        };
    }
}
