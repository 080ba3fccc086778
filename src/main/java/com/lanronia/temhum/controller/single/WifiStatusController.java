/*
 * Reads a connection flag and a signal strength as command 0x09 and reports them as an
 * EventWifiStatus.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.controller.event.EventWifiStatus;

import org.greenrobot.eventbus.EventBus;

public class WifiStatusController extends BaseSingleController {
    private boolean connected;
    private int rssi;

    public WifiStatusController() {
        super(false);
    }

    @Override
    protected void onFail() {
        EventWifiStatus.sendEventWifiStatus(isWrite(), getType());
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventWifiStatus(true, isWrite(), getType(), connected, rssi));
    }

    @Override
    public void parse(byte[] analysisBytes) {
        // Only 0x01 means connected.
        connected = analysisBytes[0] == 0x01;
        // The byte is sign-extended, so 0xC4 becomes -60.
        rssi = analysisBytes[1];
    }

    @Override
    public byte getType() {
        return 0x09;
    }

    @Override
    public byte[] translateWrite() {
        byte[] bytes = new byte[2];
        bytes[0] = connected ? (byte) 0x01 : (byte) 0x0;
        // The cast keeps the low eight bits, so -60 goes back out as 0xC4, which matches parse.
        bytes[1] = (byte) rssi;
        return bytes;
    }


}
