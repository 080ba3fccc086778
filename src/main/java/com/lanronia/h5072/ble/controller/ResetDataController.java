/*
 * Sends a data-reset write with no payload. The status byte of the reply is posted through
 * EventResetData.postSuccess, which reports failure too, and a missing or failed reply posts a
 * failure.
 */
package com.lanronia.h5072.ble.controller;

public class ResetDataController extends AbsOnlyWriteSingleController {
    @Override
    protected void onResultFailed() {
        EventResetData.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        EventResetData.postSuccess(success, getCommandType(), getProType());
        return true;
    }

    @Override
    public byte[] getWritePayload() {
        return null;
    }

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_DATE_RESET;
    }
}
