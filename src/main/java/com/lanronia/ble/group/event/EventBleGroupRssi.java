/*
 * Posts a signal-strength reading for one device, tagged with its MAC, on the default EventBus;
 * instances come only from sendEventRssi.
 */
package com.lanronia.ble.group.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventBleGroupRssi {
    public int rssi;
    public String mac;

    private EventBleGroupRssi(int rssi, String mac) {
        this.rssi = rssi;
        this.mac = mac;
    }

    public static void sendEventRssi(int rssi, String mac) {
        EventBus.getDefault().post(new EventBleGroupRssi(rssi, mac));
    }
}
