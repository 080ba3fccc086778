/*
 * Result event with a single success flag; the private constructor leaves post as the only way to
 * build one and send it on the default EventBus.
 */
package com.lanronia.base2light.ac.diy.v1;

import org.greenrobot.eventbus.EventBus;

public class EventGroupOpDiyResult {
    private EventGroupOpDiyResult() {}

    public boolean success;

    public static void post(boolean success) {
        EventGroupOpDiyResult result = new EventGroupOpDiyResult();
        result.success = success;
        EventBus.getDefault().post(result);
    }
}
