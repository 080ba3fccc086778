/*
 * Carries one boolean result; the private constructor leaves post as the only way to create and
 * send one.
 */
package com.lanronia.h6101.adjust;

import org.greenrobot.eventbus.EventBus;

public class EventModeResult {
    public static void post(boolean result) {
        EventModeResult event = new EventModeResult();
        event.value=result;
        EventBus.getDefault().post(event);
    }

    public boolean value;
    private EventModeResult(){}
}
