/*
 * Picks the sub-mode class for a received mode packet by its sub-type byte and lets that class
 * parse the remaining data.
 */
package com.lanronia.h6160.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6160.adjust.v1.SubModeColorV1;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte subType, byte[] data) {
        if (subType == BleProtocol.sub_mode_music_v1) {
            subMode = new SubModeMusicV1();
            subMode.parse(data);
        } else if (subType == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(data);
        } else if (subType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(data);
        } else if (subType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(data);
        } else if (subType == BleProtocol.sub_mode_color_v1) {
            subMode = new SubModeColorV1();
            subMode.parse(data);
        } else if (subType == BleProtocol.sub_mode_music_v1_rgb) {
            subMode = new SubModeMusicV1Rgb();
            subMode.parse(data);
        } else {
            subMode = new SubModeColor();
            subMode.parse(data);
        }
    }
}
