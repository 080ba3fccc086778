/*
 * Decodes a device status frame into a mode and chooses the sub-mode class from its type byte.
 */
package com.lanronia.stringlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    public static Mode fromBytes(byte[] bytes) {
        byte[] modes = new byte[17];
        // Copies 17 bytes starting at offset 2, so the input needs at least 19 bytes or arraycopy
        // throws.
        System.arraycopy(bytes, 2, modes, 0, modes.length);
        Mode mode = new Mode();
        mode.parse(modes);
        return mode;
    }

    @Override
    protected void parseSubMode(byte sub_mode_type, byte[] subModeParams) {
        if (sub_mode_type == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
        } else if (sub_mode_type == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
        } else if (sub_mode_type == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
        } else if (sub_mode_type == BleProtocol.sub_mode_new_music) {
            subMode = new SubModeMusicV2();
        } else {
            // Any unmatched type, including sub_mode_color and sub_mode_color_old_v0, falls back
            // to SubModeColor.
            subMode = new SubModeColor();
        }
        subMode.parse(subModeParams);
    }
}
