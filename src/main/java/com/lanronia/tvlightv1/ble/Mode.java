/*
 * Chooses the sub-mode object for a mode reply by its command type and lets it parse the data that
 * follows. Music, scenes and new DIY have their own classes; any other command type, unknown ones
 * included, is parsed as SubModeColor.
 */
package com.lanronia.tvlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte commandType, byte[] validData) {
        if (commandType == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(validData);
        } else if (commandType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(validData);
        } else if (commandType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(validData);
        } else {
            // 默认 color
            subMode = new SubModeColor();
            subMode.parse(validData);
        }
    }
}
