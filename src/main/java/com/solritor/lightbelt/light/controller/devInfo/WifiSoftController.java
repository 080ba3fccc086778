/*
 * Requests a string with command 0x21 in an 0xAA frame that carries no extra bytes. It converts
 * the 17 reply payload bytes with BleUtil.bytesToString and posts the text as an EventWifiSoft; a
 * failure posts null, and so does a success that arrives before any reply has been parsed.
 */
package com.solritor.lightbelt.light.controller.devInfo;

import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.controller.BaseSingleController;
import com.solritor.lightbelt.light.event.EventWifiSoft;

import org.greenrobot.eventbus.EventBus;

public class WifiSoftController extends BaseSingleController {

    private String wifiSoftVersion;

    public WifiSoftController() {
        super(false);
    }

    @Override
    protected void notifySuccess() {
        EventBus.getDefault().post(new EventWifiSoft(true,isQuery(),wifiSoftVersion));
    }

    @Override
    protected void notifyFailure() {
        EventBus.getDefault().post(new EventWifiSoft(false,isQuery(),null));
    }

    @Override
    public void parseResponse(byte[] payload) {
        wifiSoftVersion = BleUtil.bytesToString(payload);
    }

    @Override
    protected byte[] getPayload() {
        return null;
    }

    @Override
    public byte getCommand() {
        return 0X21;
    }
}
