/*
 * Carries no data; the private constructor leaves sendHeartEvent, which posts a fresh instance to
 * the default EventBus, as the only source.
 */
package com.lanronia.tool.barbecue.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class HeartEvent {

    private HeartEvent() {
    }

    public static void sendHeartEvent(){
        HeartEvent heartEvent=new HeartEvent();
        EventBus.getDefault().post(heartEvent);
    }
}
