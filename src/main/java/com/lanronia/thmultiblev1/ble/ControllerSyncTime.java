/*
 * Writes the current time to the device as a minute count and posts EventSyncTime with the
 * outcome, or the request form on failure.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerSyncTime extends AbsOnlyWriteSingleController {
    @Override
    protected void onFailed() {
        EventSyncTime.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean b) {
        EventSyncTime.postResponse(b,getCommandType(),getProType());
        // Returns true whatever b is.
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Read when the payload is built, so the time sent is that moment, not when the controller
        // was created.
        long mills = System.currentTimeMillis();
        int value = BleUtil.millisToMinutes(mills);
        // The minute count is packed by BleUtil.intToBytes with its flag false.
        byte[] timeBytes = BleUtil.intToBytes(value, false);
        return timeBytes;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_SYNC_TIME;
    }
}
