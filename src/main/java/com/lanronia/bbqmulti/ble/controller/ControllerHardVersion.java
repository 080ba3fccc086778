/*
 * Reads the hardware version under command type 4: BleUtil turns the whole reply payload into a
 * string, which is posted as a reply event, while a failure posts a request event with the same
 * command and protocol type.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;
import com.lanronia.bbqmulti.ble.event.EventHardVersion;

/**
 * 读取硬件版本
 */
public class ControllerHardVersion extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventHardVersion.request(isWrite(),getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        String hardVersion = BleUtil.bytesToString(bytes);
        EventHardVersion.reply(isWrite(), getCommandType(),getProType(),hardVersion);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 4;
    }
}
