/*
 * Posts an empty marker event on the default EventBus; instances come only from post.
 */
package com.lanronia.base2light.ac.diy.v3;

import org.greenrobot.eventbus.EventBus;

public class EventDiyModeShowingChange {

    private EventDiyModeShowingChange() {
    }

    public static void post() {
        EventBus.getDefault().post(new EventDiyModeShowingChange());
    }

}
