/*
 * Posts a field-less signal on the default EventBus; only post can create one.
 */
package com.lanronia.base2light.ac.diy.v3;

import org.greenrobot.eventbus.EventBus;

public class EventDiyGroupChange {


    private EventDiyGroupChange() {
    }

    public static void post() {
        EventBus.getDefault().post(new EventDiyGroupChange());
    }

}
