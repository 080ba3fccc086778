/*
 * Picks the sub-mode class from the controller type byte and lets it parse the value.
 */
package com.lanronia.h6001.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte controllerType, byte[] value) {
        if (controllerType == BleProtocol.sub_mode_mic) {
            this.subMode = new SubModeMic();
            this.subMode.parse(value);
        } else if (controllerType == BleProtocol.sub_mode_scenes) {
            this.subMode = new SubModeScenes();
            this.subMode.parse(value);
        } else {
            this.subMode = new SubModeColor();
            this.subMode.parse(value);
        }
    }
}
