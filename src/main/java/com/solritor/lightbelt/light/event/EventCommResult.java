/*
 * Wraps raw response bytes and posts them on the default EventBus; since the constructor is
 * private, instances come only from the static sender.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventCommResult {
    public byte[] value;
    private EventCommResult(byte[] value) {
        this.value = value;
    }

    public static void sendEventCommResult(byte[] value) {
        EventBus.getDefault().post(new EventCommResult(value));
    }

}
