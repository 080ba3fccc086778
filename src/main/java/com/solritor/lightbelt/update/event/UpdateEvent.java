/*
 * Wraps an update result flag and posts it on the default EventBus. The constructor is private, so
 * the only way to create and send one is sendUpdateEvent.
 */
package com.solritor.lightbelt.update.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class UpdateEvent {

    public boolean result;

    private UpdateEvent(boolean result) {
        this.result = result;
    }

    public static void sendUpdateEvent(boolean success) {
        final UpdateEvent event = new UpdateEvent(success);
        EventBus.getDefault().post(event);
    }
}
