/*
 * Turns the sub mode byte of a device reply into the matching ISubMode and lets that sub mode
 * parse the payload.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte subMode, byte[] payload) {
        if (subMode == BleProtocol.sub_mode_music) {
            this.subMode = new SubModeMusic();
            this.subMode.parse(payload);
        } else if (subMode == BleProtocol.sub_mode_scenes) {
            this.subMode = new SubModeScenes();
            this.subMode.parse(payload);
        } else if (subMode == BleProtocol.sub_mode_new_diy) {
            this.subMode = new SubModeNewDiy();
            this.subMode.parse(payload);
        } else if (subMode == BleProtocol.sub_mode_old_diy) {
            this.subMode = new SubModeOldDiy();
            this.subMode.parse(payload);
        } else if(subMode == 3){
            this.subMode = new SubModeMusicV1();
            this.subMode.parse(payload);
        }else {
            this.subMode = new SubModeColor();
            this.subMode.parse(payload);
        }
    }
}
