/*
 * Posts a payload-free signal on the default EventBus; subscribers react to its type alone.
 */
package com.lanronia.base2light.ac.update;

import org.greenrobot.eventbus.EventBus;

public class EventUpdate {
    private EventUpdate() {

    }

    public static void post(){
        EventBus.getDefault().post(new EventUpdate());
    }
}
