/*
 * Sends the heart stop-send command with no payload and reports through EventHeartStopSend: a
 * failure event, or a write event whose success is the write-queue flag.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerStopSend extends AbsOnlyWriteSingleController {
    @Override
    protected void onFailed() {
        EventHeartStopSend.post(isWrite(), getCommandType(), getProType());

    }

    @Override
    protected boolean onWriteResult(boolean writeQueueEmptyComplete) {
        EventHeartStopSend.postWrite(writeQueueEmptyComplete, getCommandType(), getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Null means this command carries no payload bytes.
        return null;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.HEART_STOP_SEND;
    }
}
