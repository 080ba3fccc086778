/*
 * A signal with no fields, posted on the default EventBus. Its private constructor makes the
 * static sender the only way to raise it.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class AutoRecordOccupiedEvent {

    private AutoRecordOccupiedEvent(){}

    public static void sendAutoRecordOccupiedEvent(){
        EventBus.getDefault().post(new AutoRecordOccupiedEvent());
    }
}
