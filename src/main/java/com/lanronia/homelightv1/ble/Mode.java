/*
 * Turns a received mode command into the matching sub-mode object and has that object parse the
 * payload.
 */
package com.lanronia.homelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {


    @Override
    protected void parseSubMode(byte subModeType, byte[] modCommandArray) {
        if(subModeType ==BleProtocol.sub_mode_music){
            subMode = new SubModeMusic();
            subMode.parse(modCommandArray);
        }
        else if(subModeType ==BleProtocol.sub_mode_scenes){
            subMode =new SubModeScenes();
            subMode.parse(modCommandArray);
        }
        else if(subModeType==BleProtocol.sub_mode_new_diy){
            subMode =new SubModeNewDiy();
            subMode.parse(modCommandArray);
        }
        else{
            subMode =new SubModeColor();
            subMode.parse(modCommandArray);
        }
    }
}
