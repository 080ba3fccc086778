/*
 * A signal with no fields on the default EventBus. Each call to the static sender builds a new
 * instance and posts it.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class SetVideoModelEvent {

    private SetVideoModelEvent() {
    }

    public static void sendSetVideoModelEvent(){
        EventBus.getDefault().post(new SetVideoModelEvent());
    }

}
