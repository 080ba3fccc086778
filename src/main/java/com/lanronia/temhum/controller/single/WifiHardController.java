/*
 * Reads a version string, held in hardVersion, as command 0x20 and reports it as an EventWifiHard;
 * it is built only as a read.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventWifiHard;

import org.greenrobot.eventbus.EventBus;

public class WifiHardController extends BaseSingleController {
    private String hardVersion;

    public WifiHardController() {
        super(false);
    }

    @Override
    protected void onFail() {
        EventWifiHard.sendEventWifiHard(isWrite(), getType());
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventWifiHard(true, isWrite(), getType(), hardVersion));
    }

    @Override
    public void parse(byte[] analysisBytes) {
        // The whole payload is handed to readCString.
        hardVersion = BleUtil.readCString(analysisBytes);
    }

    @Override
    public byte getType() {
        return 0x20;
    }

    @Override
    public byte[] translateWrite() {
        // There is no payload, since this controller is only constructed for reads.
        return null;
    }


}
