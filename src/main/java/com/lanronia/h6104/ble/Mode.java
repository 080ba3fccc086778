/*
 * Picks the sub-mode class from the type byte, then lets that sub-mode parse the remaining bytes.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte type, byte[] validBytes) {
        if (type == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
        } else if (type == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
        } else if (type == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
        } else if (type == BleProtocol.sub_mode_video) {
            subMode = new SubModeVideo();
        } else {
            // Any type not matched above, including sub_mode_color, falls back to SubModeColor.
            subMode = new SubModeColor();
        }
        subMode.parse(validBytes);
    }
}
