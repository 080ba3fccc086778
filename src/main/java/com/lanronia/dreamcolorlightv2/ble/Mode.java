/*
 * Maps a sub-mode type byte to the class that decodes it, either through the static createSubMode
 * factory or while AbsMode parses a frame. Types 17, 4, 10, 19 and 21 select music, scenes, new
 * DIY, music V1 and color V2, and every other value falls back to SubModeColor.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.LogInfra;

public class Mode extends AbsMode {
    /**
     * The factory uses each class's static decoder, whereas parseSubMode creates an empty instance
     * and calls parse. An unknown type therefore decodes through parseColorState here, but through
     * SubModeColor.parse below, which reads only a command byte.
     */
    public static ISubMode createSubMode(byte type, byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Mode", "parseWriteSubMode() subModeType = " + type + " ; subModeValidBytes = " + BleUtil.bytesToHex(bytes));
        }
        if (type == 17) {
            return SubModeMusic.fromBytes(bytes);
        } else if (type == 4) {
            return SubModeScenes.fromBytes(bytes);
        } else if (type == 10) {
            return SubModeNewDiy.fromBytes(bytes);
        } else if (type == 19) {
            return SubModeMusicV1.fromBytes(bytes);
        } else if (type == 21) {
            return SubModeColorV2.parseSubMode(bytes);
        }
        return SubModeColor.parseColorState(bytes);
    }

    /**
     * Called by AbsMode during decoding; it replaces the inherited subMode field.
     */
    @Override
    protected void parseSubMode(byte subModeType, byte[] subModeValidBytes) {
        if (subModeType == 17) {
            subMode = new SubModeMusic();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == 4) {
            subMode = new SubModeScenes();
            subMode.parse(subModeValidBytes);
        } else if(subModeType == 10){
            subMode = new SubModeNewDiy();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == 19) {
            subMode = new SubModeMusicV1();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == 21) {
            subMode = new SubModeColorV2();
            subMode.parse(subModeValidBytes);
        } else {
            subMode = new SubModeColor();
            subMode.parse(subModeValidBytes);
        }
    }
}
