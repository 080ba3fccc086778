/*
 * Turns mode packets and write payloads into sub-mode objects. fromBytes trims a packet and passes
 * it to the base parse, and the parseSubMode override fills subMode according to the type tag.
 * createSubMode instead builds a standalone sub-mode through each class's static fromBytes.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.LogInfra;

public class Mode extends AbsMode {

    public static Mode fromBytes(byte[] modeValidBytes) {
        // Accepts only packets of exactly 20 bytes; null or any other length returns null.
        if (modeValidBytes == null || modeValidBytes.length != 20) return null;
        int len = modeValidBytes.length;
        byte[] data = new byte[17];
        // len - 2 is 18 and data holds 17, so bytes 2..18 are copied and byte 19 is left out.
        System.arraycopy(modeValidBytes, 2, data, 0, Math.min(len - 2, data.length));
        Mode mode = new Mode();
        mode.parse(data);
        return mode;
    }

    @Override
    protected void parseSubMode(byte subModeType, byte[] subModeValidBytes) {
        // Types 14, 15, 4 and 10 get their own classes. Any other tag is parsed as the color
        // sub-mode.
        if (subModeType == BleProtocol.sub_mode_music) {
            subMode = new SubModeMusic();
            subMode.parse(subModeValidBytes);
        }else if(subModeType == BleProtocol.sub_mode_music_v2){
        	subMode  = new SubModeMusicV2();
        	subMode.parse(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(subModeValidBytes);
        } else {
            subMode = new SubModeColor();
            subMode.parse(subModeValidBytes);
        }
    }

    /**
     * Type 15 (sub_mode_music_v2) has no branch here, so it is decoded by SubModeColor.fromBytes,
     * like any other unmatched type.
     */
    public static ISubMode createSubMode(byte subModeType, byte[] subModeValidBytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Mode","parseWriteSubMode() subModeType = " + subModeType + " ; subModeValidBytes = " + BleUtil.bytesToHex(subModeValidBytes));
        }
        ISubMode subMode;
        if (subModeType == BleProtocol.sub_mode_music) {
            subMode = SubModeMusic.fromBytes(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_scenes) {
            subMode = SubModeScenes.fromBytes(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_new_diy){
            subMode = SubModeNewDiy.fromBytes(subModeValidBytes);
        }else {
            subMode = SubModeColor.fromBytes(subModeValidBytes);
        }
        return subMode;
    }
}
