/*
 * Picks the sub-mode object from the command byte. Music and scenes get their own parsers; any
 * other byte falls back to SubModeColor, whose parse ignores its params.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    public void parseSubMode(byte cmd, byte[] params) {
        if (cmd == BleProtocol.sub_mode_music) {
            this.subMode = new SubModeMusic();
            this.subMode.parse(params);
        } else if (cmd == BleProtocol.sub_mode_scenes) {
            this.subMode = new SubModeScenes();
            this.subMode.parse(params);
        } else {
            this.subMode = new SubModeColor();
            this.subMode.parse(params);
        }
    }

}
