/*
 * Turns an incoming notification of type 17 into a Wi-Fi connection event, where a first byte of 0
 * means success and any other value means failure.
 */
package com.lanronia.h5026.add;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected void onData(byte[] pair) {
        boolean success = pair[0] == 0;
        EventNotifyWifiConnect.notifyWifiConnect(success);
    }

    @Override
    protected byte getType() {
        return 17;
    }
}
