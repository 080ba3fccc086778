/*
 * Event carrying one sub mode; parseSubMode builds it from a type byte, where 0x0b gives a color
 * sub mode, 0x09 scenes and any other type music.
 */
package com.lanronia.h7024.adjust.mode;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Mode extends AbsMode{
    @Override
    public void parseSubMode(byte type, byte[] bytes) {
        if (type == 0x0b){
            subMode = new H7024SubModeColor();
            subMode.parse(bytes);
        }else if (type == 0x09){
            subMode = new SubModeScenes();
            subMode.parse(bytes);
        }
        else {
            subMode = new SubModeMusic();
            subMode.parse(bytes);
        }
    }
}
