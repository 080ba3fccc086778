/*
 * Posts an EventNoSignal carrying an address to the default EventBus; the private constructor
 * makes the static sender the only way to create one.
 */
package com.lanronia.temhum.main;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventNoSignal {
    private String address;

    private EventNoSignal(String address) {
        this.address = address;
    }

    public static void sendEventNoSignal(String address) {
        EventBus.getDefault().post(new EventNoSignal(address));
    }

    public String getAddress() {
        return address;
    }
}
