/*
 * Write-only controller that sends the mic sub-mode code, a zero byte, then one red, one green and
 * one blue byte.
 */
package com.lanronia.h6001.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class MicController extends AbsOnlyWriteSingleController {

    private int red;
    private int green;
    private int blue;

    public MicController(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected byte[] getWriteData() {
        // Each channel keeps only its low 8 bits; for example MicController(255, 0, 128) writes
        // {5, 0, -1, 0, -128} as signed bytes, and 300 would become 44.
        return new byte[]{BleProtocol.sub_mode_mic,0, (byte) red, (byte) green, (byte) blue};
    }

    @Override
    protected boolean postEvent(boolean write) {
        // Always reports true; a failed result is ignored because onResultFailed does nothing.
        return true;
    }

    @Override
    protected void onResultFailed() {

    }

    @Override
    public byte getCommandType() {
        return BleProtocol.sub_mode_mic;
    }

}
