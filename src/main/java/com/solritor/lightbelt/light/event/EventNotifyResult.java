/*
 * Wraps raw notification bytes from the device and posts them on the default EventBus, where
 * BleNotifyComm picks them up for parsing.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventNotifyResult {
    public byte[] value;
    private EventNotifyResult(byte[] value) {
        this.value = value;
    }

    public static void sendEventNotifyResult(byte[] value) {
        EventBus.getDefault().post(new EventNotifyResult(value));
    }
}
