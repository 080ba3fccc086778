/*
 * Picks and parses the sub-mode exactly as Mode does, and adds a public strip flag.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode4ColorStrip extends AbsMode {
    public boolean strip;

    @Override
    protected void parseSubMode(byte subModeCode, byte[] command) {
        // Same dispatch as Mode: any unmatched code, such as 0x0B, ends in SubModeColor, which
        // then parses the full command.
        if (subModeCode == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
        } else if (subModeCode == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
        } else if (subModeCode == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
        } else if (subModeCode == BleProtocol.sub_mode_color_v2) {
            subMode = new SubModeColorV2();
        } else {
            subMode = new SubModeColor();
        }
        subMode.parse(command);
    }

}
