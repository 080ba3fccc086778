/*
 * Maps a sub-mode type byte to a concrete sub-mode object and fills it from the remaining bytes.
 * createSubMode builds each object through that class's static factory. parseSubMode, invoked by
 * the AbsMode base, creates a fresh instance, calls parse on it and stores it in the inherited
 * subMode field. Both recognise 0x11, 0x13, 0x04, 0x0A and 0x15, and treat every other type as a
 * plain color sub-mode.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.LogInfra;

public class Mode extends AbsMode {


    /**
     * Static variant usable without a Mode instance; when logging is on it logs the type and the
     * bytes in hex first.
     */
    public static ISubMode createSubMode(byte subModeType,byte[] subModeValidBytes){
        if (LogInfra.openLog()) LogInfra.Log.i("Mode", "parseWriteSubMode() subModeType = " + (int) subModeType + " ; subModeValidBytes = " + BleUtil.bytesToHex(subModeValidBytes));
        if(subModeType==0x11) return SubModeMusic.fromBytes(subModeValidBytes);
        if(subModeType==0x15) return SubModeColorV2.parseV2(subModeValidBytes);
        if(subModeType==0x04) return SubModeScenes.fromBytes(subModeValidBytes);
        if(subModeType==0x0A) return SubModeNewDiy.fromBytes(subModeValidBytes);
        if(subModeType==0x13) return SubModeMusicV1.fromBytes(subModeValidBytes);
        // Fallback branch: any unlisted type, for example 0x02, is parsed as SubModeColor instead
        // of being rejected.
        return SubModeColor.parseColor(subModeValidBytes);
    }

    @Override
    protected void parseSubMode(byte subModeType, byte[] subModeValidBytes) {
        if(subModeType==0x11){
            subMode=new SubModeMusic();
            subMode.parse(subModeValidBytes);
        }else if(subModeType==0x13){
            subMode=new SubModeMusicV1();
            subMode.parse(subModeValidBytes);
        }else if(subModeType==0x04){
            subMode=new SubModeScenes();
            subMode.parse(subModeValidBytes);
        }else if(subModeType==0x0A){
            subMode=new SubModeNewDiy();
            subMode.parse(subModeValidBytes);
        }else if(subModeType==0x15){
            subMode=new SubModeColorV2();
            subMode.parse(subModeValidBytes);
        }else {
            subMode=new SubModeColor();
            subMode.parse(subModeValidBytes);
        }
    }
}
