/*
 * Reads the bead count with command 0x0f and posts it as EventLightNum; a failed request or a
 * non-positive count posts the request event without a number.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class LightNumController extends AbsOnlyReadSingleController {
    @Override
    protected void onResultFailed() {
        EventLightNum.postRequest(false,getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        byte num = validBytes[0];
        // The count is a signed byte, so a reply of 0x90 reads as -112 and is reported like a
        // failure.
        if (num <= 0) {
            EventLightNum.postRequest(false,getCommandType(), getProType());
        } else {
            EventLightNum.postNum(false,getCommandType(), getProType(), num);
        }
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0x0f;
    }
}
