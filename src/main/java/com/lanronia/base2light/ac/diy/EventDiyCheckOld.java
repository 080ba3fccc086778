/*
 * Posts a payload-free event on the default EventBus; post is its only factory.
 */
package com.lanronia.base2light.ac.diy;

import org.greenrobot.eventbus.EventBus;

public class EventDiyCheckOld {
    private EventDiyCheckOld() {

    }

    public static void post() {
        EventBus.getDefault().post(new EventDiyCheckOld());
    }
}
