/*
 * Reads the serial number with a type 0x06 request. The first 8 bytes of the reply body are
 * formatted by BleUtil.toMacString, and a leading "00:00:" is dropped before the result is posted
 * in an EventSn.
 */
package com.lanronia.tool.barbecue.ble.controller;

import com.lanronia.tool.barbecue.event.EventSn;
import com.lanronia.tool.barbecue.util.BleUtil;

import org.greenrobot.eventbus.EventBus;

public class SnController extends BaseSingleController {
    private String serialNumber;

    @Override
    public byte getTemType() {
        return 0x06;
    }

    public SnController() {
        super(false);
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    @Override
    protected void onFailure() {
        EventBus.getDefault().post(new EventSn(false, isWrite(), null));
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventSn(true, isWrite(), serialNumber));
    }

    @Override
    public void parse(byte[] data) {
        byte[] snBytes = new byte[8];
        System.arraycopy(data,0,snBytes,0,8);
        String text = BleUtil.toMacString(snBytes, false);
        final String prefix = "00:00:";
        // replaceFirst treats the prefix as a regex, but it has no special characters, and
        // startsWith has placed it at the start, so only the leading copy is removed.
        serialNumber = text.startsWith(prefix) ? text.replaceFirst(prefix, "") : text;
    }
}
