/*
 * A signal with no fields on the default EventBus. It is raised only through the static sender,
 * because the constructor is private.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class OpenBlueToothEvent {

    private OpenBlueToothEvent(){}

    public static void sendOpenBlueToothEvent(){
        EventBus.getDefault().post(new OpenBlueToothEvent());
    }
}
