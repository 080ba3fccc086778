/*
 * Picks the sub mode class from the mode byte and lets it parse the remaining bytes. For example,
 * 0x03 gives SubModeMusic, 0x04 gives SubModeScenes and 0x0a gives SubModeNewDiy.
 */
package com.lanronia.h6182.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte mode, byte[] datas) {
        if (mode == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(datas);
        } else if(mode == BleProtocol.sub_mode_scenes){
            subMode = new SubModeScenes();
            subMode.parse(datas);
        } else if(mode == BleProtocol.sub_mode_new_diy){
            subMode = new SubModeNewDiy();
            subMode.parse(datas);
        }else {
            subMode = new SubModeColor();
            subMode.parse(datas);
        }
    }
}
