/*
 * A signal with no fields on the default EventBus. Its static sender is the only place one is
 * created.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class UpdateUIByTimeEvent {

    private UpdateUIByTimeEvent(){}

    public static void sendUpdateUIByTime(){
        EventBus.getDefault().post(new UpdateUIByTimeEvent());
    }
}
