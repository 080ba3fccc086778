/*
 * Parses sub-mode payloads with the same dispatch as Mode.parseSubMode: music, new DIY and scenes
 * get their own classes, and every other type, color_v2 included, is parsed as SubModeColor into
 * the inherited subMode field.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode4ColorStrip extends AbsMode {
    public boolean enabled;

    @Override
    protected void parseSubMode(byte subModeType, byte[] subModeValidBytes) {
        if (subModeType == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(subModeValidBytes);
        } else {
            subMode = new SubModeColor();
            subMode.parse(subModeValidBytes);
        }
    }

}
