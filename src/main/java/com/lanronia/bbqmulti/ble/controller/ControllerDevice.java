/*
 * Reads the device id. The first 8 reply bytes become colon-separated hex text, and a leading
 * "00:00:" pair is dropped. The result is posted as a reply event, while a failed read posts a
 * request event instead.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;
import com.lanronia.bbqmulti.ble.event.EventDeviceId;

/**
 * 读取设备id
 */
public class ControllerDevice extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventDeviceId.request(isWrite(),getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // The reply must hold at least 8 bytes, otherwise arraycopy throws before any event is
        // posted.
        byte[] bs = new byte[8];
        System.arraycopy(bytes, 0, bs, 0, 8);
        String deviceName = BleUtil.bytesToColonHex(bs, false);
        if(deviceName.startsWith("00:00:")){
            deviceName = deviceName.replaceFirst("00:00:", "");
        }
        EventDeviceId.reply(isWrite(),getCommandType(),getProType(),deviceName);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 1;
    }
}
