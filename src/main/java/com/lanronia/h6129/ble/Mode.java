/*
 * Maps the sub mode code found in device data to the matching ISubMode and lets that object parse
 * its own bytes.
 */
package com.lanronia.h6129.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte subModeCode, byte[] subModeData) {
        if (subModeCode == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(subModeData);
        } else if (subModeCode == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(subModeData);
        } else if (subModeCode == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(subModeData);
        } else if(subModeCode == BleProtocol.sub_mode_old_diy){
			subMode = new SubModeOldDiy();
			subMode.parse(subModeData);
        } else {
            subMode = new SubModeColor();
            subMode.parse(subModeData);
        }
    }
}
