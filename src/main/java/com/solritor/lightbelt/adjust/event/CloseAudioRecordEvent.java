/*
 * Posts a single boolean, isClose, on the default EventBus. Instances come only from the static
 * sender, which builds and posts a new event on each call.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class CloseAudioRecordEvent {

     public boolean isClose;

    private CloseAudioRecordEvent(boolean isClose){
        this.isClose = isClose;
    }

    public static void sendCloseAudioRecordEvent(boolean isClose){
        EventBus.getDefault().post(new CloseAudioRecordEvent(isClose));
    }
}
