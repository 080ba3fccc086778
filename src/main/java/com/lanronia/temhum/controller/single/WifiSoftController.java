/*
 * Reads a version string, held in softVersion, as command 0x21 and reports it as an EventWifiSoft;
 * it is built only as a read.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventWifiSoft;

import org.greenrobot.eventbus.EventBus;

public class WifiSoftController extends BaseSingleController {
    private String softVersion;

    public WifiSoftController() {
        super(false);
    }

    @Override
    protected void onFail() {
        EventWifiSoft.sendEventWifiSoft(isWrite(), getType());
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventWifiSoft(true, isWrite(), getType(), softVersion));
    }

    @Override
    public void parse(byte[] analysisBytes) {
        // The whole payload is handed to readCString.
        softVersion = BleUtil.readCString(analysisBytes);
    }

    @Override
    public byte getType() {
        return 0x21;
    }

    @Override
    public byte[] translateWrite() {
        // There is no payload, since this controller is only constructed for reads.
        return null;
    }


}
