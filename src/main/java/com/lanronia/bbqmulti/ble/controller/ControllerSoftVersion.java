/*
 * Reads the software version under command type 5: BleUtil turns the whole reply payload into a
 * string, which is posted as a reply event, while a failure posts a request event with the same
 * command and protocol type.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;
import com.lanronia.bbqmulti.ble.event.EventSoftVersion;

/**
 * 读取软件版本
 */
public class ControllerSoftVersion extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventSoftVersion.request(isWrite(),getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        String softVersion = BleUtil.bytesToString(bytes);
        EventSoftVersion.reply(isWrite(), getCommandType(),getProType(),softVersion);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 5;
    }
}
