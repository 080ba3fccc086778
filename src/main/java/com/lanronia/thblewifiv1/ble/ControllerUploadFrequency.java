/*
 * Reads or writes command 0x05, a pair of one-byte frequency values. The two-argument constructor
 * passes true to the base and stores them for the two-byte payload and the postWriteTime echo.
 * parseValidBytes reads two reply bytes back through BleUtil.unsignedByte and posts postReadTime.
 * Failures call EventUploadFrequency.post.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;

public class ControllerUploadFrequency extends AbsSingleController {

    private int firstFrequency;
    private int secondFrequency;

    @Override
    protected void onFailed() {
        EventUploadFrequency.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventUploadFrequency.postWriteTime(result, getCommandType(), getProType(), firstFrequency, secondFrequency);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Each cast keeps only the low eight bits with no range check, so 300 is sent as 44 while
        // the postWriteTime echo still reports 300.
        return new byte[]{(byte) firstFrequency, (byte) secondFrequency};
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        int first = BleUtil.unsignedByte(bytes[0]);
        int second = BleUtil.unsignedByte(bytes[1]);

        EventUploadFrequency.postReadTime(isWrite(), getCommandType(), getProType(), first, second);
        return true;
    }

    public ControllerUploadFrequency(int first, int second) {
        super(true);
        firstFrequency = first;
        secondFrequency = second;
    }

    public ControllerUploadFrequency() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return 0x05;
    }
}
