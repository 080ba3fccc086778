/*
 * The private constructor means PushNotifyEvent instances are made only by sendPushNotifyEvent,
 * which posts one to the default EventBus.
 */
package com.lanronia.push.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class PushNotifyEvent {
    private PushNotifyEvent() {
    }

    public static void sendPushNotifyEvent() {
        EventBus.getDefault().post(new PushNotifyEvent());
    }
}
