/*
 * Sends command 0x11 with no payload bytes and turns the base controller's write outcome, or its
 * failure, into an EventClearData post.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerClearData extends AbsOnlyWriteSingleController {

    @Override
    protected void onFailed() {
        EventClearData.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {

        // The write result becomes the event's success flag unchanged, and postReceived fixes the
        // event's write flag to true.
        EventClearData.postReceived(result, getCommandType(), getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    public ControllerClearData() {
        super();
    }

    @Override
    public byte getCommandType() {
        return 0x11;
    }
}
