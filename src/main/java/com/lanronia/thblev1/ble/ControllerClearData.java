/*
 * Sends the clear-data command with no payload bytes and reports the outcome through
 * EventClearData, either as a failure event or as a write-result event.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerClearData extends AbsOnlyWriteSingleController {
    @Override
    protected void onFailed() {
        EventClearData.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean writeQueueEmptyComplete) {
        // The write-queue flag becomes the event's success value.
        EventClearData.postWrite(writeQueueEmptyComplete, getCommandType(), getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Returns null, so this command supplies no payload bytes.
        return null;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.CLEAR_DATA;
    }
}
