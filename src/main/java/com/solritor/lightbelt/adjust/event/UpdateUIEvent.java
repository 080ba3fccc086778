/*
 * A signal with no fields on the default EventBus. Only its static sender builds and posts it.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class UpdateUIEvent {

    private UpdateUIEvent(){}

    public static void sendUpdateUIEvent(){
        EventBus.getDefault().post(new UpdateUIEvent());
    }
}
