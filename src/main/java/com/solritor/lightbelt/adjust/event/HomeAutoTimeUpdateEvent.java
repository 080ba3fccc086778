/*
 * Posts a boolean result on the default EventBus. Each call builds a fresh instance, so each send
 * delivers a separate event object.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class HomeAutoTimeUpdateEvent {

    public boolean result;
    private HomeAutoTimeUpdateEvent(boolean result){
        this.result = result;
    }

    public static void sendHomeAutoTimeUpdateEvent(boolean result){
        EventBus.getDefault().post(new HomeAutoTimeUpdateEvent(result));
    }
}
