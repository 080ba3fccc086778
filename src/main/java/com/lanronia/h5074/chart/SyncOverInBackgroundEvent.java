/*
 * Posts an event with no fields on the default EventBus. Because the constructor is private,
 * instances come only from sendSyncOverInBackgroundEvent.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class SyncOverInBackgroundEvent {
    private SyncOverInBackgroundEvent() {
    }

    public static void sendSyncOverInBackgroundEvent() {
        EventBus.getDefault().post(new SyncOverInBackgroundEvent());
    }
}
