/*
 * Posts a group-operation event carrying a delay on the default EventBus.
 */
package com.lanronia.base2light.group;

import org.greenrobot.eventbus.EventBus;

public class EventGroupOp {
    public long delayMillis;

    private EventGroupOp() {
    }

    public static void post(long delayMillis) {
        EventGroupOp eventGroupOp = new EventGroupOp();
        // Clamps the delay to at least 500 ms; for example, 200 becomes 500 while 800 stays 800.
        eventGroupOp.delayMillis = Math.max(500, delayMillis);
        EventBus.getDefault().post(eventGroupOp);
    }

}
