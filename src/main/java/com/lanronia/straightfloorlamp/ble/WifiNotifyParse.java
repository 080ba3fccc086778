/*
 * Handles notifications of type 0x11 and reports a Wi-Fi connection result, treating a first data
 * byte of 0 as connected.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

class WifiNotifyParse extends AbsNotifyParse {

    @Override
    protected byte getType() {
        return 0x11;
    }

    @Override
    protected void onData(byte[] data) {
        EventNotifyWifiConnect.notifyWifiConnect(data[0] == 0);
    }
}
