/*
 * Sends the heart-prepare command with no payload and posts EventHeartPrepare: the request form on
 * failure, the response form with the write outcome otherwise.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerHeartPrepare extends AbsOnlyWriteSingleController {
    @Override
    protected void onFailed() {
        EventHeartPrepare.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean b) {
        EventHeartPrepare.postResponse(b,getCommandType(),getProType());
        // Returns true whatever b is, after the outcome has been posted.
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_HEART_PREPARE;
    }
}
