/*
 * Reports Wi-Fi connection state from notifications of type 0x11. A first data byte of 0 posts
 * true, and any other value posts false.
 */
package com.lanronia.tablelampv1.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

class WifiNotifyParse extends AbsNotifyParse {

    @Override
    protected void onData(byte[] bytes) {
        EventNotifyWifiConnect.notifyWifiConnect(bytes[0] == 0);
    }

    @Override
    protected byte getType() {
        return (byte) 0x11;
    }
}
