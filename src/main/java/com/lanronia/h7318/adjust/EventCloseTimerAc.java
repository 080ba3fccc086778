/*
 * Data-free EventBus signal; the private constructor leaves post() as the only way to send it.
 */
package com.lanronia.h7318.adjust;

import org.greenrobot.eventbus.EventBus;

public class EventCloseTimerAc {
    private EventCloseTimerAc() {
    }

    public static void post() {
        EventBus.getDefault().post(new EventCloseTimerAc());
    }
}
