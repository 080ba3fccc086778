/*
 * Builds a BLE command for a color-temperature scene. It follows the same Mode and ModeController
 * path as the color builder and differs only in how the SubModeColor is made.
 */
package com.lanronia.bulblightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.bulblightv2.ble.Mode;
import com.lanronia.bulblightv2.ble.ModeController;
import com.lanronia.bulblightv2.ble.SubModeColor;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel>{

    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            // Color temperature arrives as a kelvin in brightness, so fromDeviceColor is used
            // instead of fromColor.
            SubModeColor subModeColor = SubModeColor.fromDeviceColor(model.brightness);
            // A fresh Mode is built on each run of the command, so repeated runs share no mode
            // object.
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            ModeController modeController = new ModeController(mode);
            return modeController.getValue();
        };
    }
}
