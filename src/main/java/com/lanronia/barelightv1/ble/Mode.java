/*
 * Builds the sub-mode object for a mode command and has it parse that command.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte subModeCode, byte[] command) {
        // Codes that are not music, scenes, new DIY or color V2 all fall back to SubModeColor,
        // including sub_mode_color (0x0B).
        if (subModeCode == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
        } else if (subModeCode == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
        } else if (subModeCode == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
        } else if (subModeCode == BleProtocol.sub_mode_color_v2) {//v2版本
            subMode = new SubModeColorV2();
        } else {
            subMode = new SubModeColor();
        }
        subMode.parse(command);
    }

}
