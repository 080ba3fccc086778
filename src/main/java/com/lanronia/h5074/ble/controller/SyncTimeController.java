/*
 * Writes the current time to the device and posts EventSyncTime with the device's result and the
 * value sent, or posts an empty event on failure.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;

public class SyncTimeController extends AbsOnlyWriteSingleController {
    private int time;

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_SYNC_TIME;
    }

    @Override
    protected void onResultFailed() {
        EventSyncTime.postEmpty(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean write) {
        EventSyncTime.postTime(write, getCommandType(), getProType(), time);
        return true;
    }

    @Override
    public byte[] getWritePayload() {
        // The time is taken when the packet is built and stored, so onWriteResult reports the
        // value actually sent; it stays 0 if no packet was built first.
        time = BleUtil.millisToMinutes(System.currentTimeMillis());
        return BleUtil.intToBytes(time, false);
    }
}
