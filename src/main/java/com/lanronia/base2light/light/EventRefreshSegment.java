/*
 * Posts an event with no fields on the default EventBus each time post is called.
 */
package com.lanronia.base2light.light;

import org.greenrobot.eventbus.EventBus;

public class EventRefreshSegment {

    public static void post() {
        EventBus.getDefault().post(new EventRefreshSegment());
    }

}
