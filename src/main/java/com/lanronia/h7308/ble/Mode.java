/*
 * Parses only the scenes sub-mode type; for any other type byte, subMode is left as it was.
 */
package com.lanronia.h7308.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte type, byte[] modeBytes) {
        if (type == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(modeBytes);
        }
    }
}
