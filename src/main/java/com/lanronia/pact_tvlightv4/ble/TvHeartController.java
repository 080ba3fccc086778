/*
 * Handles the 0x33 heart reply by turning its first byte into three flags and posting them with
 * EventTvHeart.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.HeartController;

public class TvHeartController extends HeartController {
    @Override
    public boolean parseValidBytes(byte[] bytes) {
        byte data = bytes[0];
        boolean lightFlag;
        boolean backlightFlag;
        boolean vuvFlag;
        // 0x01 sets light and backlight, 0x10 sets light and vuv, and 0x11 sets all three; any
        // other value, including 0x00, clears all three.
        switch (data){
            case 0x01:
                lightFlag = true;
                backlightFlag = true;
                vuvFlag = false;
                break;
            case 0x10:
                lightFlag = true;
                backlightFlag = false;
                vuvFlag = true;
                break;
            case 0x11:
                lightFlag = true;
                backlightFlag = true;
                vuvFlag = true;
                break;
            default:
                lightFlag = false;
                backlightFlag = false;
                vuvFlag = false;
        }
        EventTvHeart.post(lightFlag,backlightFlag,vuvFlag,getCommandType(),getProType());
        // Returns true whatever the byte was.
        return true;
    }

    @Override
    public byte getCommandType() {
        return 0x33;
    }
}
