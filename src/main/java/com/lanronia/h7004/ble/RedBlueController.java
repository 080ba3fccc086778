/*
 * Reads or writes two bytes, red then blue, under command 0xD. Each outcome is posted as an
 * EventRedBlue, which BleReadManager handles.
 */
package com.lanronia.h7004.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;

public class RedBlueController extends AbsSingleController {
    private int red;
    private int blue;

    public RedBlueController() {
        // With no arguments the controller is a read, and red and blue stay 0.
        super(false);
    }

    public RedBlueController(int red, int blue) {
        // With values the controller is a write that sends red and blue.
        super(true);
        this.red = red;
        this.blue = blue;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.RED_BLUE_PROPORTION;
    }

    @Override
    protected void onResultFailed() {
        EventRedBlue.postEvent(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // The cast keeps only the low 8 bits, so 300 is sent as 44 (300 - 256).
        return new byte[]{(byte) red, (byte) blue};
    }

    @Override
    protected boolean postEvent(boolean isWrite) {
        EventRedBlue.postWrite(isWrite, getCommandType(), getProType(), red, blue);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // The reply needs at least two bytes. Each is read as unsigned, so 0xC8 becomes 200, not
        // -56.
        int red = BleUtil.unsignedByte(validBytes[0]);
        int blue = BleUtil.unsignedByte(validBytes[1]);
        EventRedBlue.postParsed(isWrite(), getCommandType(), getProType(), red, blue);
        return true;
    }
}
