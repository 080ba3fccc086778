/*
 * Posts an empty marker event on the default EventBus to announce a warning push.
 */
package com.lanronia.h5026.push;

import org.greenrobot.eventbus.EventBus;

public class EventWarningPush {
    private EventWarningPush() {
    }

    static void post() {
        EventBus.getDefault().post(new EventWarningPush());
    }
}
