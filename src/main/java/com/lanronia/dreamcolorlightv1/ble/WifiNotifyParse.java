/*
 * Handles device notifications of type 0x11 by reporting a Wi-Fi connection result: true when the
 * first data byte is 0, false otherwise. The data must hold at least one byte.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {


    @Override
    protected byte getType() {
        return (byte) 0x11;
    }

    @Override
    protected void onData(byte[] data) {
        EventNotifyWifiConnect.notifyWifiConnect(data[0] == 0);
    }
}
