/*
 * Write-only command with type 0xEE and no payload, since getWriteData returns null. A write reply
 * posts EventOtaPrepare.postPrepared and a failure posts EventOtaPrepare.post, each with the write
 * flag, the command type and getProType.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class OtaPrepareController extends AbsOnlyWriteSingleController {


    @Override
    protected byte[] getWriteData() {
        return null;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xEE;
    }

    @Override
    protected void onResultFailed() {
        EventOtaPrepare.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean postEvent(boolean isWriter) {
        EventOtaPrepare.postPrepared(isWriter, getCommandType(), getProType());
        return true;
    }
}
