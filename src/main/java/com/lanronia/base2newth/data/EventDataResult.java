/*
 * Posts a success flag on the default EventBus; instances come only from post.
 */
package com.lanronia.base2newth.data;

import org.greenrobot.eventbus.EventBus;

public class EventDataResult {
    public boolean success;

    private EventDataResult() {
    }

    public static void post(boolean success) {
        EventDataResult result = new EventDataResult();
        result.success = success;
        EventBus.getDefault().post(result);
    }
}
