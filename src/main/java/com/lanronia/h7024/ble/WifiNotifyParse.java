/*
 * Parses notifications of type 17 and reports Wi-Fi as connected only when the first data byte is
 * zero.
 */
package com.lanronia.h7024.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {

    @Override
    protected void onData(byte[] value) {
        //wifi
        EventNotifyWifiConnect.notifyWifiConnect(value[0] == 0x00);
    }

    @Override
    protected byte getType() {
        return 17;
    }
}
