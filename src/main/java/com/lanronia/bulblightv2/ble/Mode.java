/*
 * Maps the sub-mode type byte of a reply to an ISubMode and has that sub-mode parse the remaining
 * bytes.
 */
package com.lanronia.bulblightv2.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.solritor.base2app.infra.LogInfra;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte subModeType, byte[] rawData) {
        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsMode","Mode---  parse();");
        }
        if (subModeType == BleProtocol.sub_mode_mic) {
            subMode = new SubModeMic();
            subMode.parse(rawData);
        }else  if (subModeType == BleProtocol.sub_mode_scenes) {
            subMode = new SubModeScenes();
            subMode.parse(rawData);
        } else if (subModeType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(rawData);
        }else{
            // Every other type, including sub_mode_color 13 or an unlisted value such as 0x07, is
            // parsed as SubModeColor, which reads rawData[0] to rawData[7].
            subMode = new SubModeColor();
            subMode.parse(rawData);
        }
    }
}
