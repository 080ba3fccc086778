/*
 * Writes command 0x10 carrying the current time in minutes and reports the write outcome, or a
 * base-reported failure, through EventSyncTime.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerSyncTime extends AbsOnlyWriteSingleController {

    @Override
    protected void onFailed() {
        EventSyncTime.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventSyncTime.postReceived(result, getCommandType(), getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // The time is read when the payload is built, not when the controller is created. It is
        // converted from milliseconds to minutes by BleUtil.millisToMinutes and packed by
        // BleUtil.intToBytes.
        return BleUtil.intToBytes(BleUtil.millisToMinutes(System.currentTimeMillis()), false);
    }

    public ControllerSyncTime() {
        super();
    }

    @Override
    public byte getCommandType() {
        return 0x10;
    }
}
