/*
 * Turns a reported sub-mode code and its payload into the matching sub-mode object from this
 * package, stores it in subMode and lets it parse the payload.
 */
package com.lanronia.h613839.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte code, byte[] data) {
        if (code == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(data);
        } else if (code == BleProtocol.sub_mode_music_v1){
            subMode = new SubModeMusicV1();
            subMode.parse(data);
        }else if (code == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(data);
        } else if (code == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(data);
        } else{
            subMode = new SubModeColor();
            subMode.parse(data);
        }
    }
}
