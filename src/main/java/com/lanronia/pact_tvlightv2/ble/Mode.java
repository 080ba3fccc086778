/*
 * Chooses the sub-mode class from the sub-command byte and lets it parse the remaining data: 12 is
 * music, 4 is scenes, 10 is DIY and 0 is video.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte subCommandType, byte[] datas) {
        if (subCommandType == 12) {
            subMode = new SubModeMusic();
            subMode.parse(datas);
        }  else if (subCommandType == 4) {
            subMode = new SubModeScenes();
            subMode.parse(datas);
        }else if (subCommandType == 10){
            subMode = new SubModeNewDiy();
            subMode.parse(datas);
        }else if (subCommandType == 0){
            subMode = new SubModeVideo();
            subMode.parse(datas);
        } else{
            subMode = new SubModeColor();
            subMode.parse(datas);
        }
    }

}
