/*
 * Posts a connection status on the default EventBus. The nested enum limits the status to
 * CONNECT_SUC, CONNECT_FAIL or CONNECT_ING, though a null passed to the sender is stored as given.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class UIEvent {

    public enum UIStatus{
         CONNECT_SUC, CONNECT_FAIL, CONNECT_ING,
    }

    public UIStatus status;
    private UIEvent(UIStatus status){
        this.status = status;
    }

    public static void sendUIEvent(UIStatus status){
        EventBus.getDefault().post(new UIEvent(status));
    }
}
