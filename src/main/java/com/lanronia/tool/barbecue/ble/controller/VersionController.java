/*
 * Reads a version string with a type 0x05 request, converting the 17-byte reply body with
 * BleUtil.bytesToString and posting it in an EventVersion.
 */
package com.lanronia.tool.barbecue.ble.controller;

import com.lanronia.tool.barbecue.event.EventVersion;
import com.lanronia.tool.barbecue.util.BleUtil;

import org.greenrobot.eventbus.EventBus;

public class VersionController extends BaseSingleController {
    private String version;

    @Override
    public byte getTemType() {
        return 0x05;
    }

    public VersionController() {
        super(false);
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    @Override
    protected void onFailure() {
        // A failure reports an empty string, unlike HwVersionController, which reports null.
        EventBus.getDefault().post(new EventVersion(false, isWrite(), ""));
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventVersion(true, isWrite(), version));
    }

    @Override
    public void parse(byte[] data) {
        version = BleUtil.bytesToString(data);
    }
}
