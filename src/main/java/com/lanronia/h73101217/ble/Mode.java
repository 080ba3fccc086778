/*
 * Turns the sub-mode code in a device reply into the matching sub-mode object, then lets that
 * object parse its own bytes. Scenes use H731012SubModeScenes.
 */
package com.lanronia.h73101217.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h73101217.adjust.H731012SubModeScenes;
import com.lanronia.h73101217.adjust.SubModeColor;
import com.lanronia.h73101217.adjust.SubModeMic;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte subModeCode, byte[] subModeOriginData) {
        if (subModeCode == BleProtocol.sub_mode_mic) {
            subMode = new SubModeMic();
            subMode.parse(subModeOriginData);
        }  else if (subModeCode == BleProtocol.sub_mode_scenes) {
            subMode = new H731012SubModeScenes();
            subMode.parse(subModeOriginData);
        } else if (subModeCode == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(subModeOriginData);
        }else {
            subMode = new SubModeColor();
            subMode.parse(subModeOriginData);
        }
    }
}
