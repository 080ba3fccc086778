/*
 * A signal with no fields on the default EventBus. It is created and posted only by its static
 * sender.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class RealConnectEvent {

    private RealConnectEvent(){}

    public static void sendRealConnectEvent(){
        EventBus.getDefault().post(new RealConnectEvent());
    }
}
