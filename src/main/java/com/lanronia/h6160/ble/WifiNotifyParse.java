/*
 * Handles notifications of type 0x11 by reporting true to EventNotifyWifiConnect when the first
 * data byte is 0x00, and false otherwise.
 */
package com.lanronia.h6160.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected byte getType() {
        return 0x11;
    }

    @Override
    protected void onData(byte[] data) {
        EventNotifyWifiConnect.notifyWifiConnect(data[0] == 0x00);
    }
}
