/*
 * Write-only command 0x10 that sends the current time in minutes and posts that same minute value
 * with the write result.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public class SyncTimeController extends AbsOnlyWriteSingleController{
    private int time;

    @Override
    protected void onResultFailed() {
        EventSyncTime.postFailure(isWrite(),getCommandType(),getProType());
    }

    @Override
    public byte[] getWritePayload() {
        // Kept in the field so onWriteResult reports the exact value that was sent, not a later
        // reading.
        time = BleUtil.millisToMinutes(System.currentTimeMillis());
        return BleUtil.intToBytes(time, false);
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventSyncTime.postValue(result, getCommandType(), getProType(), time);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 0x10;
    }
}
