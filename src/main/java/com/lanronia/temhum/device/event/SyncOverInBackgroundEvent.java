/*
 * Posts a field-less SyncOverInBackgroundEvent on the default EventBus; the private constructor
 * makes the static sender its only source.
 */
package com.lanronia.temhum.device.event;

import org.greenrobot.eventbus.EventBus;

public class SyncOverInBackgroundEvent {
    private SyncOverInBackgroundEvent() {

    }

    public static void sendSyncOverInBackground() {
        EventBus.getDefault().post(new SyncOverInBackgroundEvent());
    }
}
