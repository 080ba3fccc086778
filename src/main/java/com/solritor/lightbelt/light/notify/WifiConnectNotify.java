/*
 * Parses the connection notification: a zero first byte means connected, and any other value means
 * not. The result is then reposted as a Wi-Fi connect event.
 */
package com.solritor.lightbelt.light.notify;

import com.solritor.lightbelt.add.wifi.event.EventNotifyWifiConnect;

public class WifiConnectNotify extends AbsNotifyParse {
    private boolean connected;
    @Override
    protected void parseData(byte[] data) {
        connected = (0 == data[0]);
    }

    @Override
    protected void onParsed() {
        EventNotifyWifiConnect.sendEventWifiConnect(connected);
    }
}
