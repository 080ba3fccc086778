/*
 * Wraps a push message in an event and posts it on the default EventBus, so any subscriber for
 * NotifyEvent receives it.
 */
package com.lanronia.doorbell.push.event;

import com.lanronia.doorbell.push.Msg;
import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class NotifyEvent {
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    private NotifyEvent(Msg msg) {
        this.msg = msg;
    }

    public static void sendNotifyEvent(Msg msg){
        EventBus.getDefault().post(new NotifyEvent(msg));
    }
}
