/*
 * Handles device notifications of type 0x11: a first payload byte of 0x00 is reported through
 * EventNotifyWifiConnect as Wi-Fi connected, and any other value as disconnected.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected byte getType() {
        return (byte) 0x11;
    }

    @Override
    protected void onData(byte[] data) {
        byte energeType = data[0];
        boolean isConnect = energeType == 0x00;

        EventNotifyWifiConnect.notifyWifiConnect(isConnect);
    }
}
