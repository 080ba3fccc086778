/*
 * Turns a sub-mode code and its bytes into the matching sub-mode object, which then parses the
 * same byte array.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

/**
 * 一级模式
 */
public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte subModeCode, byte[] values) {
        if (subModeCode == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(values);
        } else if (subModeCode == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(values);
        } else if (subModeCode == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(values);
        } else if (subModeCode == BleProtocol.sub_mode_video) {
            subMode = new SubModeVideo();
            subMode.parse(values);
        } else {
            subMode = new SubModeColor();
            subMode.parse(values);
        }
    }
}
