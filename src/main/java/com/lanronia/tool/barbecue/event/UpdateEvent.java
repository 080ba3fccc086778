/*
 * Carries one boolean result; instances come only from sendUpdateEvent, which posts each to the
 * default EventBus.
 */
package com.lanronia.tool.barbecue.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class UpdateEvent {
    public boolean result;
    private UpdateEvent(boolean result) {
        this.result = result;
    }

    public static void sendUpdateEvent(boolean result){
        UpdateEvent updateEvent=new UpdateEvent(result);
        EventBus.getDefault().post(updateEvent);
    }

}
