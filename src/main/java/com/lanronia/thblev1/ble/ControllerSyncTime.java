/*
 * Sends the phone's current time to the device as a minute count, and reports failure or the write
 * result through EventSyncTime.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerSyncTime extends AbsOnlyWriteSingleController {
    @Override
    protected void onFailed() {
        EventSyncTime.postFailure(isWrite(), getCommandType(), getProType());

    }

    @Override
    protected boolean onWriteResult(boolean writeQueueEmptyComplete) {
        EventSyncTime.postResult(writeQueueEmptyComplete, getCommandType(), getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // The clock is read when this method runs, not when the controller is built; epoch
        // milliseconds go through millisToMinutes and intToBytes with the false flag.
        return BleUtil.intToBytes(BleUtil.millisToMinutes(System.currentTimeMillis()), false);
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SYNC_TIME;
    }
}
