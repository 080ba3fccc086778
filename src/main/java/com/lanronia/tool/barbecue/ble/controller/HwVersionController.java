/*
 * Reads the hardware version with a type 0x04 request that carries no payload.
 * BleUtil.bytesToString turns the 17-byte reply body into text, which is posted in an
 * EventHwVersion, or null on failure.
 */
package com.lanronia.tool.barbecue.ble.controller;

import com.lanronia.tool.barbecue.event.EventHwVersion;
import com.lanronia.tool.barbecue.util.BleUtil;

import org.greenrobot.eventbus.EventBus;

public class HwVersionController extends BaseSingleController {
    /**
     * Stays null until a successful parse.
     */
    private String version;

    @Override
    public byte getTemType() {
        return 0x04;
    }

    public HwVersionController(){
        super(false);
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    @Override
    protected void onFailure() {
        EventBus.getDefault().post(new EventHwVersion(false,isWrite(),null));
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventHwVersion(true,isWrite(),version));
    }

    @Override
    public void parse(byte[] data) {
        version = BleUtil.bytesToString(data);
    }
}
