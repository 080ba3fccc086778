/*
 * Sends command type 4 as a write with no payload (getWritePayload returns null) and posts the
 * write result as a heart stop-send reply event. A failure posts the matching request event.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;
import com.lanronia.bbqmulti.ble.event.EventHeartStopSend;

public class ControllerStopSend extends AbsOnlyWriteSingleController {
    @Override
    protected void onFailed() {
        EventHeartStopSend.request(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventHeartStopSend.reply(result,getCommandType(),getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    @Override
    public byte getCommandType() {
        return 4;
    }
}
