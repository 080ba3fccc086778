/*
 * Picks the sub-mode class from the type byte: 0x0B gives colour, 0x09 gives scenes and any other
 * value gives music. The chosen sub-mode then parses the bytes into subMode.
 */
package com.lanronia.h7022.adjust.mode;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Mode extends AbsMode {
    @Override
    public void parseSubMode(byte subModeType, byte[] subModeBytes) {
        if (subModeType == 0x0B){
            subMode = new H7022SubModeColor();
        } else if (subModeType==0x09) {
            subMode = new SubModeScenes();
        } else {
            subMode = new SubModeMusic();
        }

        subMode.parse(subModeBytes);
    }
}
