/*
 * Chooses the concrete sub-mode from the command type reported by the device, then lets that
 * sub-mode parse the remaining bytes.
 */
package com.lanronia.h6165.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte commandType, byte[] subBytes) {
        if (commandType == BleProtocol.sub_mode_mic) {
            subMode = new SubModeMic();
            subMode.parse(subBytes);
        }else if (commandType == BleProtocol.sub_mode_new_diy) {
            subMode = new SubModeNewDiy();
            subMode.parse(subBytes);
        }else {
            subMode = new SubModeColor();
            subMode.parse(subBytes);
        }
    }

}
