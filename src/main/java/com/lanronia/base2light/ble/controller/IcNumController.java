/*
 * Reads the IC number under command type 64 and posts EventIcNum once a reply parses.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class IcNumController extends AbsOnlyReadSingleController {
    @Override
    protected void onResultFailed() {
        EventIcNum.postRead(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] valid) {
        // valid needs at least two bytes, which BleUtil.toShortBigEndian combines. The reply is
        // always accepted.
        short icNum = BleUtil.toShortBigEndian(valid[0], valid[1]);
        EventIcNum.postWrite(isWrite(), getCommandType(), getProType(), icNum);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 64;
    }
}
