/*
 * Turns a notification payload of type 17 into a Wi-Fi connect event, reporting success only when
 * the first payload byte is zero.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {

    @Override
    protected void onData(byte[] bytesPayload) {
        int result = bytesPayload[0];

        EventNotifyWifiConnect.notifyWifiConnect(result == 0);
    }

    @Override
    protected byte getType() {
        return 17;
    }
}
