/*
 * Posts a field-less marker event on the default EventBus; instances come only from post.
 */
package com.lanronia.base2newth.data;

import org.greenrobot.eventbus.EventBus;

public class EventSyncOverInBackground {
    private EventSyncOverInBackground() {
    }

    public static void post() {
        EventBus.getDefault().post(new EventSyncOverInBackground());
    }
}
