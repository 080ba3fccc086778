/*
 * Turns a mode reply into a sub-mode object chosen by its type byte.
 */
package com.lanronia.h6113.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte type, byte[] data) {
        // Music and new DIY types get their own parsers; any other type, including the color type
        // 0x02, falls back to SubModeColor.
        if (type == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(data);
        } else if (type == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(data);
        } else {
            subMode = new SubModeColor();
            subMode.parse(data);
        }
    }
}
