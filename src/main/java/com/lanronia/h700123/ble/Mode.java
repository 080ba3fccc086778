/*
 * Builds the sub-mode from a mode packet: command byte 0x08 parses as color, 0x09 as scenes, and
 * any other byte falls through to the mic sub-mode.
 */
package com.lanronia.h700123.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h700123.adjust.SubModeColor;
import com.lanronia.h700123.adjust.SubModeMic;
import com.lanronia.h700123.adjust.SubModeScenes;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte mode, byte[] elements) {
        if (mode == BleProtocol.sub_mode_color) {
            subMode = new SubModeColor();
            subMode.parse(elements);
        } else if (mode == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(elements);
        } else {
            subMode = new SubModeMic();
            subMode.parse(elements);
        }
    }
}
