/*
 * Parses notifications whose type is 0x11 and passes notifyWifiConnect true exactly when the first
 * data byte is 0x00.
 */
package com.lanronia.homelightv1.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

class WifiNotifyParse extends AbsNotifyParse {

    @Override
    protected byte getType() {
        return 0x11;
    }

    @Override
    protected void onData(byte[] data) {
        EventNotifyWifiConnect.notifyWifiConnect(data[0] == 0x00);
    }
}
