/*
 * Mode variant with the same sub-mode dispatch as Mode and an added public colorStripEnabled
 * field.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode4ColorStrip extends AbsMode {
    public boolean colorStripEnabled;

    @Override
    protected void parseSubMode(byte subModeType, byte[] rightData) {
        // Each branch replaces subMode with a new object before parsing, so no state from an
        // earlier parse carries over.
        if (subModeType == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(rightData);
        } else if (subModeType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(rightData);
        } else if (subModeType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(rightData);
        }else if (subModeType == BleProtocol.sub_mode_color_v2) {
            subMode = new SubModeColorV2();
            subMode.parse(rightData);
        } else {
            // Unknown type bytes fall back to SubModeColor, as in Mode.
            subMode = new SubModeColor();
            subMode.parse(rightData);
        }
    }
}
