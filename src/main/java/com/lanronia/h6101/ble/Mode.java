/*
 * Builds the matching sub-mode from a received type byte and its payload.
 */
package com.lanronia.h6101.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte subModeType, byte[] data) {
        // Music is 0x01 and video is 0x00. Every other byte falls to color, so 0x02, and also an
        // unknown 0x05, parse as SubModeColor.
        if (subModeType==BleProtocol.sub_mode_music){
            this.subMode=new SubModeMusic();
            subMode.parse(data);
        }else if (subModeType==BleProtocol.sub_mode_video){
            this.subMode=new SubModeVideo();
            subMode.parse(data);
        }else{
            this.subMode=new SubModeColor();
            subMode.parse(data);
        }
    }
}
