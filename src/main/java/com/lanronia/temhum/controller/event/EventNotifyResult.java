/*
 * Wraps a raw byte array and posts it on the default EventBus; sendEventNotifyResult is the only
 * way to create one, since the constructor is private.
 */
package com.lanronia.temhum.controller.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventNotifyResult {
    public byte[] value;

    private EventNotifyResult(byte[] value) {
        // The array reference is kept as given, so subscribers share it with the caller.
        this.value = value;
    }

    public static void sendEventNotifyResult(byte[] value){
        EventBus.getDefault().post(new EventNotifyResult(value));
    }
}
