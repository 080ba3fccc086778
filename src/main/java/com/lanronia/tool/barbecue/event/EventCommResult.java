/*
 * Wraps a byte array, stored as passed; the private constructor leaves sendEventCommResult, which
 * posts each new instance to the default EventBus, as the only way to build one.
 */
package com.lanronia.tool.barbecue.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventCommResult {
     public byte[] value;

    private EventCommResult(byte[] value) {
        this.value = value;
    }

    public static void sendEventCommResult(byte[] value) {
        EventCommResult eventCommResult = new EventCommResult(value);
        EventBus.getDefault().post(eventCommResult);
    }
}
