/*
 * Parser for BLE notifications of type 0x11 that posts a Wi-Fi connect event, passing true only
 * when the first data byte is 0.
 */
package com.lanronia.stringlightv2.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected void onData(byte[] data) {
        EventNotifyWifiConnect.notifyWifiConnect(data[0] == 0);
    }

    @Override
    protected byte getType() {
        return (byte) 0x11;
    }
}
