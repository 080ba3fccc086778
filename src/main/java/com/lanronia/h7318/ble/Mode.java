/*
 * Turns the sub-mode byte of a mode packet into the matching ISubMode and has it parse the rest of
 * the data.
 */
package com.lanronia.h7318.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h7318.adjust.H7318SubModeScenes;
import com.lanronia.h7318.adjust.SubModeColor;
import com.lanronia.h7318.adjust.SubModeMusic;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte mode,byte[] data){
        if (mode == BleProtocol.sub_mode_music){
            subMode = new SubModeMusic();
            subMode.parse(data);
        }else if (mode == BleProtocol.sub_mode_scenes){
            subMode = new H7318SubModeScenes();
            subMode.parse(data);
        }else if (mode == BleProtocol.sub_mode_new_diy){
            subMode = new SubModeNewDiy();
            subMode.parse(data);
        } else {
            subMode = new SubModeColor();
            subMode.parse(data);
        }
    }
}
