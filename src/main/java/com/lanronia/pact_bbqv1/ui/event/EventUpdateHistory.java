/*
 * Posts an empty EventUpdateHistory on the default EventBus as a signal.
 */
package com.lanronia.pact_bbqv1.ui.event;

import org.greenrobot.eventbus.EventBus;

public class EventUpdateHistory {
    public static void post(){
        EventBus.getDefault().post(new EventUpdateHistory());
    }
}
