/*
 * Posts a new PushInitEvent with no fields to the default EventBus for any subscribers.
 */
package com.lanronia.push.event;

import org.greenrobot.eventbus.EventBus;

public class PushInitEvent {
    public static void sendPushInitEvent() {
        EventBus.getDefault().post(new PushInitEvent());
    }
}
