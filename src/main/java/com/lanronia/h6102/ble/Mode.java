/*
 * Picks the sub-mode class for a mode reply by its sub-mode byte, stores it in this.subMode and
 * lets it parse the data.
 */
package com.lanronia.h6102.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte subModeCommandType, byte[] data) {
        if (subModeCommandType == BleProtocol.sub_mode_music) {
            this.subMode = new SubModeMusic();
            this.subMode.parse(data);
        } else if (subModeCommandType == BleProtocol.sub_mode_scenes) {
            this.subMode = new SubModeScenes();
            this.subMode.parse(data);
        } else if(subModeCommandType == BleProtocol.sub_mode_new_diy) {
            this.subMode = new SubModeNewDiy();
            this.subMode.parse(data);
        }else {
            this.subMode = new SubModeColor();
            this.subMode.parse(data);
        }
    }
}
