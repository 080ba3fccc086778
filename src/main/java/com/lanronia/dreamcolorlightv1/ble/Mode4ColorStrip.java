/*
 * Parses sub-mode bytes in the same way as Mode.parseSubMode. It picks the sub-mode class from the
 * type byte and falls back to SubModeColor, and also exposes a public colorStrip flag for callers.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode4ColorStrip extends AbsMode {
    public boolean colorStrip;

    @Override
    protected void parseSubMode(byte subModeType, byte[] subModeValidBytes) {
        if (subModeType == 0x11) {
            subMode = new SubModeMusic();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == 0x13) {
            subMode = new SubModeMusicV1();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == 0x04) {
            subMode = new SubModeScenes();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == 0x0A) {
            subMode = new SubModeNewDiy();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == 0x15) {
            subMode = new SubModeColorV2();
            subMode.parse(subModeValidBytes);
        } else {
            subMode = new SubModeColor();
            subMode.parse(subModeValidBytes);
        }
    }
}
