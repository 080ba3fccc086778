/*
 * Write-only controller that sends three rhythm values in mic mode, as the frame [0x05, 0x00,
 * first, second, third].
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class MicController extends AbsOnlyWriteSingleController {
    private int first;
    private int second;
    private int third;

    public MicController(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    protected byte[] getWriteData() {
        // Each int is cut to its low 8 bits, so 300 is sent as 44.
        return new byte[]{getCommandType(), BleProtocol.value_sub_mode_mic_send_rhythm_point, (byte) first, (byte) second, (byte) third};
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.sub_mode_mic;
    }

    @Override
    protected boolean postEvent(boolean result) {
        // Reports true whatever the result.
        return true;
    }

    @Override
    protected void onResultFailed() {

    }
}
