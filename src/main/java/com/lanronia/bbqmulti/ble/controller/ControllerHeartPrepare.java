/*
 * Sends command type 3 as a write with no payload (getWritePayload returns null) and posts the
 * write result as a reply event. On failure it posts a request event with the write flag, command
 * type and protocol type.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;
import com.lanronia.bbqmulti.ble.event.EventHeartPrepare;

public class ControllerHeartPrepare extends AbsOnlyWriteSingleController {
    @Override
    protected void onFailed() {
        EventHeartPrepare.request(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventHeartPrepare.reply(result,getCommandType(),getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    @Override
    public byte getCommandType() {
        return 3;
    }
}
