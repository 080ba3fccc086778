/*
 * Handles notifications of type 0x11 and posts a Wi-Fi connect event that is true only when the
 * first data byte is 0.
 */
package com.lanronia.h6188.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected byte getType() {
        return 0x11;
    }

    @Override
    protected void onData(byte[] value) {
        EventNotifyWifiConnect.notifyWifiConnect(value[0] == 0x00);
    }
}
