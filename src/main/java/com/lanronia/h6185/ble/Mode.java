/*
 * Chooses which sub-mode reads a mode payload, based on its command type byte, then lets that
 * sub-mode parse the remaining bytes into this.subMode.
 */
package com.lanronia.h6185.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte commandType, byte[] subData) {
        if (commandType == BleProtocol.sub_mode_mic) {
            this.subMode = new SubModeMic();
            subMode.parse(subData);
        } else if (commandType == BleProtocol.sub_mode_scenes) {
            this.subMode = new SubModeScenes();
            subMode.parse(subData);
        } else if (commandType == BleProtocol.sub_mode_new_diy) {
            this.subMode = new SubModeNewDiy();
            subMode.parse(subData);
        } else {
            // Color is the fallback: sub_mode_color and any unknown command type are both parsed
            // as color data.
            this.subMode = new SubModeColor();
            subMode.parse(subData);
        }
    }
}
