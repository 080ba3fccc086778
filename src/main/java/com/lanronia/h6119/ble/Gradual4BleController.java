/*
 * Writes the gradual-change switch as one byte, 1 or 0, under command 0x14 and reports the outcome
 * through EventGradual.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class Gradual4BleController extends AbsSingleController {
    private int gradual;

    public Gradual4BleController(boolean isIghow) {
        super(true);
        gradual = isIghow ? 1 : 0;
    }

    @Override
    protected void onResultFailed() {
        EventGradual.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte) gradual};
    }


    @Override
    protected boolean postEvent(boolean result) {
        // Posts the value that was written, not anything echoed back by the device.
        EventGradual.postWithValue(isWrite(), getCommandType(), getProType(), gradual);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // Takes the first byte as a signed Java byte, so 0x01 posts 1 while 0xFF would post -1;
        // empty data throws.
        byte value=data[0];
        EventGradual.postWithValue(isWrite(), getCommandType(), getProType(), value);
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0x14;
    }
}
