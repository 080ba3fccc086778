/*
 * Decodes mode data into the matching sub-mode object for this bulb. The base class passes the
 * sub-mode type byte and its payload to parseSubMode. That method picks mic, new DIY or scenes,
 * and color for any other type. parseWriteSubMode does the same mapping as a static call.
 * fromPacket turns a raw 20-byte frame into a parsed Mode.
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.LogInfra;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte subModeType, byte[] writeValidBytes) {
        if (subModeType == BleProtocol.sub_mode_mic) {
            subMode = new SubModeMic();
            subMode.parse(writeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(writeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(writeValidBytes);
        } else {
            // Any other type, including sub_mode_color, falls back to color parsing.
            subMode = new SubModeColor();
            subMode.parse(writeValidBytes);
        }
    }

    public static ISubMode parseWriteSubMode(byte subModeType, byte[] subModeValidBytes) {
        if (LogInfra.openLog()) {
            // The hex dump is built only when logging is on.
            LogInfra.Log.i("Mode", "parseWriteSubMode() subModeType = " + subModeType + " ; subModeValidBytes = " + BleUtil.bytesToHex(subModeValidBytes));
        }
        if (subModeType == BleProtocol.sub_mode_mic) {
            return SubModeMic.fromBytes(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_scenes) {
            return SubModeScenes.parseFrom(subModeValidBytes);
        } else if (subModeType == BleProtocol.sub_mode_new_diy) {
            return SubModeNewDiy.fromBytes(subModeValidBytes);
        }
        return SubModeColor.fromBytes(subModeValidBytes);
    }

    public static Mode fromPacket(byte[] data) {
        // Anything other than exactly 20 bytes, including null, yields null.
        if (data != null && data.length == 20) {
            // skip the two header bytes of the 20-byte frame
            int srcLen = data.length;
            byte[] modeValidBytes = new byte[17];
            // With the length fixed at 20 the min is always 17, so bytes 2 through 18 are copied
            // and the last byte, index 19, is left out.
            System.arraycopy(data, 2, modeValidBytes, 0, Math.min(srcLen - 2, 17));
            Mode mode = new Mode();
            mode.parse(modeValidBytes);
            return mode;
        }
        return null;
    }
}
