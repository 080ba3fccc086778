package com.lanronia.h721214.add;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

/**
 * Handles BLE notifications of type 0x11 and reports the Wi-Fi result. An empty payload would
 * throw on its first byte.
 */
public class WifiNotifyParse extends AbsNotifyParse {

    @Override
    protected void onData(byte[] values) {
        // a first byte of 0 means the Wi-Fi connection succeeded
        EventNotifyWifiConnect.notifyWifiConnect(values[0] == 0);
    }

    @Override
    protected byte getType() {
        return 0x11;
    }
}
