/*
 * Writes command type 10 with the current time as its payload, and posts the write result as a
 * reply event. A failure posts a request event.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyWriteSingleController;
import com.lanronia.bbqmulti.ble.event.EventSyncTime;

/**
 * 同步当前时间
 */
public class ControllerSyncTime extends AbsOnlyWriteSingleController {
    @Override
    protected void onFailed() {
        EventSyncTime.request(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventSyncTime.reply(result,getCommandType(),getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // BleUtil turns the wall-clock time in milliseconds into minutes, then into bytes using
        // the false byte-order flag.
        return BleUtil.intToBytes(BleUtil.millisToMinutes(System.currentTimeMillis()), false);
    }

    @Override
    public byte getCommandType() {
        return 10;
    }
}
