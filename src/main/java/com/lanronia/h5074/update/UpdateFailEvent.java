/*
 * Posts a failure signal whose delay flag asks UpdateDialog either to arm its 2 s failure timer or
 * to cancel it.
 */
package com.lanronia.h5074.update;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class UpdateFailEvent {
    private boolean delay;

    private UpdateFailEvent(boolean delay) {
        this.delay = delay;
    }

    public boolean isDelay() {
        return delay;
    }

    public static void sendUpdateFailEvent(boolean delay) {
        UpdateFailEvent value = new UpdateFailEvent(delay);
        EventBus.getDefault().post(value);
    }

}
