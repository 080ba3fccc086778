/*
 * Posts the two-byte value from a type-1 notification on EventBus; the private constructor means
 * instances only come from post.
 */
package com.lanronia.thmultiblev1.ble;

import org.greenrobot.eventbus.EventBus;

public class EventDataOver {

    public int value;

    private EventDataOver() {
    }

    public static void post(int value) {
        EventDataOver event = new EventDataOver();
        event.value = value;
        EventBus.getDefault().post(event);
    }
}
