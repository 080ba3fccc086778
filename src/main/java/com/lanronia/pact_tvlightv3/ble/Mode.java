/*
 * Chooses the sub-mode class from the sub-mode command byte and lets it parse the remaining bytes
 * into this mode's subMode field.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte subMode, byte[] bytes) {
        if (subMode == BleProtocol.sub_mode_music){
            this.subMode = new SubModeMusic();
            this.subMode.parse(bytes);
        }else if (subMode == BleProtocol.sub_mode_scenes){
            this.subMode = new SubModeScenes();
            this.subMode.parse(bytes);
        }else if(subMode == BleProtocol.sub_mode_new_diy){
            this.subMode = new SubModeNewDiy();
            this.subMode.parse(bytes);
        } else {
            this.subMode = new SubModeColor();
            this.subMode.parse(bytes);
        }
    }
}
