/*
 * Picks the sub-mode class from the command byte and lets that class decode the remaining bytes.
 */
package com.lanronia.h6159.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte subModeCommand, byte[] value) {
        if (subModeCommand == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(value);
        } else if (subModeCommand == BleProtocol.sub_mode_music_v1) {
            subMode = new SubModeMusicV1();
            subMode.parse(value);
        } else if (subModeCommand == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(value);
        } else if (subModeCommand == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(value);
        } else {
            subMode = new SubModeColor();
            subMode.parse(value);
        }
    }
}
