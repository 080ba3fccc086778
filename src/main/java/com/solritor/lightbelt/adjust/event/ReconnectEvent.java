/*
 * A signal with no fields on the default EventBus. The private constructor leaves the static
 * sender as its only source.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class ReconnectEvent {

    private ReconnectEvent(){}

    public static void sendReconnectEvent(){
        EventBus.getDefault().post(new ReconnectEvent());
    }
}
