/*
 * Wraps a raw byte array and posts it on the default EventBus; sendEventCommResult is the only way
 * to create one, since the constructor is private.
 */
package com.lanronia.temhum.controller.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventCommResult {
    public byte[] value;

    private EventCommResult(byte[] value) {
        // The array reference is kept as given, so subscribers share it with the caller.
        this.value = value;
    }

    public static void sendEventCommResult(byte[] value){
        EventBus.getDefault().post(new EventCommResult(value));
    }
}
