/*
 * Posts an empty marker event on the default EventBus for subscribers of this type.
 */
package com.lanronia.bbqmulti.ui.event;

import org.greenrobot.eventbus.EventBus;

public class EventUpdateHistory {
    public static void post(){
        EventBus.getDefault().post(new EventUpdateHistory());
    }
}
