/*
 * Picks the sub-mode class for a mode reply from its type byte. That class then parses the
 * remaining bytes and becomes the inherited subMode field.
 */
package com.lanronia.h6105.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte subModeType, byte[] validBytes) {
        if (subModeType == BleProtocol.sub_mode_music) {
            //音乐模式
            subMode = new SubModeMusic();
            subMode.parse(validBytes);
        } else if (subModeType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(validBytes);
        } else if (subModeType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(validBytes);
        } else {
            subMode = new SubModeColor();
            subMode.parse(validBytes);
        }
    }
}
