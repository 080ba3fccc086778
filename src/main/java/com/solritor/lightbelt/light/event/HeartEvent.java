/*
 * Empty marker event posted on the default EventBus; only the static sender can create it.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class HeartEvent {
    private HeartEvent() {}

    public static void sendHeartEvent() {
        EventBus.getDefault().post(new HeartEvent());
    }
}
