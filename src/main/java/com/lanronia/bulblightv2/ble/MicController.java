/*
 * Write-only controller for the mic rhythm point. getWriteData builds a five-byte packet of the
 * mic command type, the rhythm-point value and the three stored values.
 */
package com.lanronia.bulblightv2.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class MicController extends AbsOnlyWriteSingleController {
    private int firstValue;
    private int secondValue;
    private int thirdValue;

    public MicController(int firstValue, int secondValue, int thirdValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }


    /**
     * Returns true whatever writeResult is.
     */
    @Override
    protected boolean postEvent(boolean writeResult) {
        return true;
    }

    @Override
    protected byte[] getWriteData() {
        byte[] bytes = new byte[5];
        bytes[0] = getCommandType();
        bytes[1] = BleProtocol.value_sub_mode_mic_send_rhythm_point;
        // Each int is cast to a byte, keeping only its low 8 bits: 300 becomes 0x2C and -1 becomes
        // 0xFF.
        bytes[2] = (byte) firstValue;
        bytes[3] = (byte) secondValue;
        bytes[4] = (byte) thirdValue;
        return bytes;
    }

    @Override
    protected void onResultFailed() {

    }

    @Override
    public byte getCommandType() {
        return BleProtocol.sub_mode_mic;
    }
}
