package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

/**
 * Write-only controller with command type 0xEE and no payload. A result posts an EventOtaPrepare
 * ready event, and a failure posts the prepare event with the write flag.
 */
public class OtaPrepareController extends AbsOnlyWriteSingleController {
    @Override
    public byte getCommandType() {
        return (byte) 0xEE;
    }

    @Override
    protected byte[] getWriteData() {
        return null;
    }

    @Override
    protected boolean postEvent(boolean result) {
        EventOtaPrepare.postOtaPrepareReady(result, getCommandType(), getProType());
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventOtaPrepare.postOtaPrepare(isWrite(), getCommandType(), getProType());
    }
}
