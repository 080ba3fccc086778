/*
 * Handles notifications of type 0x11 by reporting a Wi-Fi connect result that is true only when
 * the first data byte is zero.
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected byte getType() {
        return (byte) 0x11;
    }

    @Override
    protected void onData(byte[] bytes) {
        EventNotifyWifiConnect.notifyWifiConnect(bytes[0] == 0);
    }
}
