/*
 * Maps the sub-mode type byte of a mode reply to the matching sub-mode class and lets that class
 * parse the rest.
 */
package com.lanronia.h6181.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte subModeType, byte[] data) {
        if (subModeType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(data);
            return;
        }
        // Scenes and new DIY get their own classes; any other type byte, including unknown ones,
        // is parsed as a color.
        if (subModeType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(data);
        } else {
            subMode = new SubModeColor();
            subMode.parse(data);
        }
    }

}
