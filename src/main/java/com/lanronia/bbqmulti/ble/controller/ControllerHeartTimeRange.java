/*
 * Writes command type 2 with a fixed four-byte payload built from the values 120 and 0, each
 * encoded as a two-byte short, and posts the write result as a reply event.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyWriteSingleController;
import com.lanronia.bbqmulti.ble.event.EventHeartTimeRange;

public class ControllerHeartTimeRange extends AbsOnlyWriteSingleController {
    @Override
    protected void onFailed() {
        EventHeartTimeRange.request(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventHeartTimeRange.reply(result,getCommandType(),getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Both values are encoded with the same true flag, and their bytes are placed in order
        // with 120 first, then 0.
        byte[] t1 = BleUtil.shortToBytes(120,true);
        byte[] t2 = BleUtil.shortToBytes(0,true);
        return new byte[]{t1[0],t1[1],t2[0],t2[1]};
    }

    @Override
    public byte getCommandType() {
        return 2;
    }
}
