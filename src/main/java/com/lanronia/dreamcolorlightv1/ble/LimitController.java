/*
 * Reads or writes an on/off flag with command type 0x0E, encoded as the single byte 0x01 or 0x00.
 * Results go through EventLimit: postWriteReply echoes the flag that was sent, postReply carries
 * the device's answer, and post alone signals failure.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class LimitController extends AbsSingleController {

    private boolean enable;

    public LimitController() {
        super(false);
    }

    public LimitController(boolean enable) {
        super(true);
        this.enable=enable;
    }

    @Override
    public byte getCommandType() {
        return 0x0E;
    }

    @Override
    protected void onResultFailed() {
        EventLimit.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean postEvent(boolean isWriter) {
        // Echoes the flag held locally, not a value read back from the device.
        EventLimit.postWriteReply(isWriter, getCommandType(), getProType(), enable);
        return true;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{enable?(byte)0x01:0x00};
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // Only exactly 0x01 counts as enabled; 0x00, 0x02 or any other byte reads as false.
        boolean enable=validBytes[0]==0x01;
        EventLimit.postReply(isWrite(), getCommandType(), getProType(), enable);
        return true;
    }
}
