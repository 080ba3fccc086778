/*
 * Uses the same type-code dispatch as Mode, plus a public colorStrip flag that parseSubMode
 * neither reads nor sets.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode4ColorStrip extends AbsMode {
    public boolean colorStrip;

    @Override
    protected void parseSubMode(byte typeCode, byte[] bytes) {
        // Each branch replaces subMode before parsing, so the previous sub-mode object is dropped.
        if (typeCode == BleProtocol.sub_mode_mic) {
            subMode = new SubModeMic();
            subMode.parse(bytes);
        } else if (typeCode == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(bytes);
        } else if (typeCode == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(bytes);
        }else if (typeCode == BleProtocol.sub_mode_color_v2) {
            subMode = new SubModeColorV2();
            subMode.parse(bytes);
        } else {
            subMode = new SubModeColor();
            subMode.parse(bytes);
        }
    }
}
