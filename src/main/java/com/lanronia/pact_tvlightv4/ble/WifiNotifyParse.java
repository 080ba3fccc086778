/*
 * Handles notifications of type 0x11, reporting a Wi-Fi connection when the first data byte is 0
 * and no connection for any other value.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected void onData(byte[] data) {
        EventNotifyWifiConnect.notifyWifiConnect(data[0] == 0x00);
    }

    @Override
    protected byte getType() {
        return 0x11;
    }
}
