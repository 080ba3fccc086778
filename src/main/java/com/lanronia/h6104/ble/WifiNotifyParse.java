/*
 * Handles notifications of type 17 by reporting a Wi-Fi connect flag that is true only when the
 * first data byte is 0.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected byte getType() {
        return 17;
    }

    @Override
    protected void onData(byte[] data) {
        EventNotifyWifiConnect.notifyWifiConnect(data[0] == 0);
    }
}
