/*
 * Same dispatch as Mode, but scene replies are parsed by H7317SubModeScenes. The other sub-modes
 * use the same classes as Mode.
 */
package com.lanronia.h73101217.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h73101217.adjust.H7317SubModeScenes;
import com.lanronia.h73101217.adjust.SubModeColor;
import com.lanronia.h73101217.adjust.SubModeMic;

public class ModeH7317 extends AbsMode {

    @Override
    protected void parseSubMode(byte subModeCode, byte[] subModeOriginData) {
        if (subModeCode == BleProtocol.sub_mode_mic) {
            subMode = new SubModeMic();
            subMode.parse(subModeOriginData);
        }  else if (subModeCode == BleProtocol.sub_mode_scenes) {
            subMode = new H7317SubModeScenes();
            subMode.parse(subModeOriginData);
        } else if (subModeCode == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(subModeOriginData);
        }else {
            subMode = new SubModeColor();
            subMode.parse(subModeOriginData);
        }
    }
}
