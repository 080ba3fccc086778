/*
 * Decodes a mode packet and builds the matching sub mode from its bytes. Music, scenes and new DIY
 * are chosen by the sub-mode type byte. Every other value, including the color byte 0x0D, is
 * decoded as SubModeColor. ModeController creates this class, so the dispatch applies to modes it
 * builds.
 */
package com.lanronia.tablelampv1.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.LogInfra;

public class Mode extends AbsMode {

    /**
     * Only a 20-byte packet is accepted. Null or any other length returns null instead of
     * throwing.
     */
    public static Mode fromBytes(byte[] bytes) {
        if (bytes != null && bytes.length == 20) {
            int len = bytes.length;
            // skip the two header bytes of the 20-byte packet
            byte[] payload = new byte[17];
            // With len fixed at 20, Math.min(18, 17) is 17. Bytes 2 through 18 are copied, and
            // byte 19 never reaches parse().
            System.arraycopy(bytes, 2, payload,
                    0, Math.min(len - 2, 17));
            Mode mode = new Mode();
            mode.parse(payload);
            return mode;
        }
        return null;
    }

    /**
     * Builds a new sub mode without touching any Mode instance. The dispatch matches
     * parseSubMode(), so an unknown type byte still produces a SubModeColor.
     */
    public static ISubMode createSubMode(byte subModeType, byte[] subModeValidBytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Mode", "parseWriteSubMode() subModeType = " + subModeType + " ; subModeValidBytes = " + BleUtil.bytesToHex(subModeValidBytes));
        }
        ISubMode subMode;
        if (subModeType == BleProtocol.sub_mode_music) {
            subMode = SubModeMusic.fromBytes(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_scenes) {
            subMode = SubModeScenes.fromBytes(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_new_diy) {
            subMode = SubModeNewDiy.fromBytes(subModeValidBytes);
        } else {
            subMode = SubModeColor.fromBytes(subModeValidBytes);
        }
        return subMode;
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
