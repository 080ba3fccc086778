/*
 * Posts a signal-strength reading on the default EventBus; rssi is a public field that subscribers
 * read directly.
 */
package com.lanronia.ble.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventRssi {
    public int rssi;

    private EventRssi(int rssi) {
        this.rssi = rssi;
    }

    public static void sendEventRssi(int rssi){
        EventRssi event = new EventRssi(rssi);
        EventBus.getDefault().post(event);
    }
}
