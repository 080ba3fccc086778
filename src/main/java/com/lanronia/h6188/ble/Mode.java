/*
 * Chooses the sub-mode class for a mode payload from its sub-type byte, then lets that new
 * instance parse the remaining bytes.
 */
package com.lanronia.h6188.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte subType, byte[] subBytes) {
        if (subType == 0x3) {//音乐
            subMode = new SubModeMusic();
        } else if (subType == 0x04) {
            subMode = new SubModeScenes();
        } else if (0xa == subType) {//diy3.0
            subMode = new SubModeNewDiy();
        } else {
            subMode = new SubModeColor();
        }
        subMode.parse(subBytes);
    }
}
