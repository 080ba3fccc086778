/*
 * A signal with no fields, posted on the default EventBus through its static sender. The event
 * type alone tells subscribers what happened.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class BlueToothDisconnectEvent {

    private BlueToothDisconnectEvent(){}

    public static void sendBlueToothDisconnectEvent(){
        EventBus.getDefault().post(new BlueToothDisconnectEvent());
    }
}
