/*
 * Handles notifications of type 0x11 and forwards whether the device reports a Wi-Fi connection.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    @Override
    protected byte getType() {
        return (byte) 0x11;
    }

    /**
     * 0:connect 1:not connect
     */
    @Override
    protected void onData(byte[] data) {
        // Any nonzero first byte counts as not connected.
        boolean connect = data[0] == 0;
        EventNotifyWifiConnect.notifyWifiConnect(connect);
    }
}
