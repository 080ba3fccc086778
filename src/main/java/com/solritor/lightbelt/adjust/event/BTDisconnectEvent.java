/*
 * A signal with no fields on the default EventBus. AbsBleReadManager posts it each time a connect
 * event reports failure.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class BTDisconnectEvent {

    private BTDisconnectEvent(){}

    public static void sendBTDisconnectEvent(){
        EventBus.getDefault().post(new BTDisconnectEvent());
    }
}
