/*
 * Handles device notifications of type 0x11 and posts a Wi-Fi connection event that reports
 * connected when the first byte is 0.
 */
package com.lanronia.h6182.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected void onData(byte[] bytes) {
        EventNotifyWifiConnect.notifyWifiConnect(bytes[0] == 0);
    }

    @Override
    protected byte getType() {
        return (byte) 0x11;
    }
}
