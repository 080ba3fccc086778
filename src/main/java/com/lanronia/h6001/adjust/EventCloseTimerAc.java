/*
 * An event with no data, posted on the default EventBus; the private constructor leaves post() as
 * the only way to send one.
 */
package com.lanronia.h6001.adjust;

import org.greenrobot.eventbus.EventBus;

public class EventCloseTimerAc {
    private EventCloseTimerAc() {

    }
    public static void post() {
        EventCloseTimerAc event = new EventCloseTimerAc();
        EventBus.getDefault().post(event);
    }
}
