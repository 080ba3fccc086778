/*
 * Sends a data-reset command with no payload and posts EventResetData with whether the device
 * accepted it, or posts an empty event on failure.
 */
package com.lanronia.h5074.ble.controller;

public class ResetDataController extends AbsOnlyWriteSingleController {
    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_DATE_RESET;
    }

    @Override
    protected void onResultFailed() {
        EventResetData.postEmpty(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean write) {
        EventResetData.postReset(write, getCommandType(), getProType());
        return true;
    }

    @Override
    public byte[] getWritePayload() {
        return null;
    }

}
