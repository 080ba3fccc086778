/*
 * Picks the sub-mode class from the sub-mode byte and lets it parse the remaining bytes: 0x0c is
 * music, 0x04 scenes and 0x0a DIY, and every other value falls back to the color sub-mode.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte modeSub, byte[] subModeBytes) {
        if(modeSub == (byte) 0x0c){
            subMode = new SubModeMusic();
            subMode.parse(subModeBytes);
        }else if(modeSub == 0x04){
            subMode = new SubModeScenes();
            subMode.parse(subModeBytes);
        }else if(modeSub == 0x0a){
            subMode = new SubModeNewDiy();
            subMode.parse(subModeBytes);
        } else {
            subMode = new SubModeColor();
            subMode.parse(subModeBytes);
        }

    }
}
