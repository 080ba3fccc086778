/*
 * A signal with no fields on the default EventBus. It is created and posted only through its
 * static sender.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class UnRegisterEvent {

    private UnRegisterEvent(){}

    public static void sendUnRegisterEvent(){
        EventBus.getDefault().post(new UnRegisterEvent());
    }
}
