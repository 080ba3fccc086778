/*
 * Posts a payloadless event on the default EventBus for subscribers of this type.
 */
package com.lanronia.base2home.util;

import org.greenrobot.eventbus.EventBus;

public class EventTimeFormat {
    private EventTimeFormat(){}

    public static void post(){
        EventBus.getDefault().post(new EventTimeFormat());
    }
}
