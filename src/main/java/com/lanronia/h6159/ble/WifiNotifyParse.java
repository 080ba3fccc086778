/*
 * Handles notifications of type 0x11, passing true to EventNotifyWifiConnect.notifyWifiConnect
 * exactly when payload byte 0 is zero.
 */
package com.lanronia.h6159.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected byte getType() {
        return 0x11;
    }

    @Override
    protected void onData(byte[] payload) {
        //00：连接成功
        EventNotifyWifiConnect.notifyWifiConnect(payload[0] == 0x00);
    }
}
