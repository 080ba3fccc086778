package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {

    @Override
    public IBleCmd createCmd(ColorTempModel colorTempModel) {
        return () -> {
            int value = colorTempModel.brightness;
            // The model's kelvin (in brightness) is treated as a code for fromCode and sent through
            // the color sub-mode.
            SubModeColor subModeColor = SubModeColor.fromCode(value);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            return new ModeController(mode).getValue();
        };
    }
}
