package com.lanronia.doorbell.call;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells CallManager to look for a waiting call (posted when the app learns of a ring).
 */
public class EventNotifyCall {
    private EventNotifyCall() {
    }

    public static void post() {
        EventBus.getDefault().post(new EventNotifyCall());
    }
}
