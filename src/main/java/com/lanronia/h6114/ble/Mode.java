/*
 * Turns a mode reply into the matching sub-mode, picked by its head byte, and lets that sub-mode
 * parse the remaining data.
 */
package com.lanronia.h6114.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {


    @Override
    protected void parseSubMode(byte head, byte[] data) {
        if (head == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(data);
        } else if (head == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(data);
        } else if (head == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(data);
        } else {
            subMode = new SubModeColor();
            subMode.parse(data);
        }
    }
}
