/*
 * Handles notifications of type 0x11 by reporting a Wi-Fi connection result, passing true when the
 * first data byte is zero.
 */
package com.lanronia.h7022.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected void onData(byte[] data) {
        EventNotifyWifiConnect.notifyWifiConnect(data[0] == 0x00);
    }

    @Override
    protected byte getType() {
        return (byte) 0x11;
    }
}
