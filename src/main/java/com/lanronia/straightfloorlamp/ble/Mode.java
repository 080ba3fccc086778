/*
 * Decodes sub-mode payloads for this lamp into the matching ISubMode. createSubMode builds one
 * through each class's fromBytes, while parseSubMode constructs one, calls parse on it and stores
 * it in the inherited subMode field.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.LogInfra;

public class Mode extends AbsMode {

    public static ISubMode createSubMode(byte subModeType, byte[] subModeValidBytes) {
        ISubMode mode;
        // Logs the type and hex payload only when logging is switched on.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Mode", "parseWriteSubMode() subModeType = " + subModeType + " ; subModeValidBytes = " + BleUtil.bytesToHex(subModeValidBytes));
        }
        if (subModeType == BleProtocol.sub_mode_music) {
            mode = SubModeMusic.fromBytes(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_scenes) {
            mode = SubModeScenes.fromBytes(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_new_diy) {
            mode = SubModeNewDiy.fromBytes(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_color_v2) {
            mode = SubModeColorV2.fromBytes(subModeValidBytes);
        } else {
            mode = SubModeColor.fromBytes(subModeValidBytes);
        }
        return mode;
    }

    @Override
    protected void parseSubMode(byte subModeType, byte[] subModeValidBytes) {
        if (subModeType == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(subModeValidBytes);
        } else {
            subMode = new SubModeColor();
            subMode.parse(subModeValidBytes);
        }
    }
}
