/*
 * Failure notice posted on the default EventBus, carrying a delay flag that receivers read through
 * isDelay.
 */
package com.lanronia.temhum.update;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class UpdateFailEvent {

    private boolean delay;

    private UpdateFailEvent(boolean delay) {
        this.delay = delay;
    }

    public static void sendUpdateFailEvent(boolean delay) {
        EventBus.getDefault().post(new UpdateFailEvent(delay));
    }

    public boolean isDelay() {
        return delay;
    }
}
