/*
 * Turns a reported sub-mode type and its payload into the matching ISubMode, replacing subMode on
 * every call.
 */
package com.lanronia.carlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte subModeCommandType, byte[] bytes) {
        if (subModeCommandType == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(bytes);
        } else if (subModeCommandType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(bytes);
        } else if (subModeCommandType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(bytes);
        } else {
            // Any type not matched above, sub_mode_color included, is parsed as a colour, so
            // subMode is never left null here.
            subMode = new SubModeColor();
            subMode.parse(bytes);
        }
    }
}
