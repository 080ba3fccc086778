/*
 * Carries a scanned device's address, name and time and posts them on the default EventBus. The
 * constructor is private, so sendBleOnlyFoundEvent is the only way to create one, and subscribers
 * read the three values through the getters.
 */
package com.lanronia.temhum.ble.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class BleOnlyFoundEvent {
    private String address;
    private String name;
    private long timeMills;

    private BleOnlyFoundEvent(String address, long timeMills, String name) {
        this.address = address;
        this.name = name;
        this.timeMills = timeMills;
    }

    public static void sendBleOnlyFoundEvent(String address, long timeMills, String name) {
        BleOnlyFoundEvent event = new BleOnlyFoundEvent(address, timeMills, name);
        EventBus.getDefault().post(event);
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public long getTimeMills() {
        return timeMills;
    }
}
