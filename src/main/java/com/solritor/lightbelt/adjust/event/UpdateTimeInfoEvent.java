/*
 * Posts a boolean, isAutoTimeChange, on the default EventBus. Each send builds a new instance. The
 * private constructor keeps the static sender as the only entry point.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class UpdateTimeInfoEvent {

    public boolean isAutoTimeChange;
    private UpdateTimeInfoEvent(boolean isAutoTimeChange){
        this.isAutoTimeChange = isAutoTimeChange;
    }

    public static void sendUpdateTimeInfoEvent(boolean isAutoTimeChange){
        EventBus.getDefault().post(new UpdateTimeInfoEvent(isAutoTimeChange));
    }


}
