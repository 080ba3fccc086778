/*
 * Reads the light count under SINGLE_LIGHT_NUM and posts EventLightNum.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class LightNumController extends AbsOnlyReadSingleController {
    @Override
    protected void onResultFailed() {
        EventLightNum.post(getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // Signed byte, so a count of 0 or any reply from 0x80 up (e.g. 0x90 gives -112) is posted
        // as a failure without a count.
        int lightNum = data[0];
        if (lightNum <= 0) {
            EventLightNum.post(getCommandType(), getProType());
        } else {
            EventLightNum.postWithLightNum(getCommandType(), getProType(), lightNum);
        }
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_LIGHT_NUM;
    }
}
