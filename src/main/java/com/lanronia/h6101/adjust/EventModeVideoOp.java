/*
 * Carries one boolean flag; the private constructor leaves post as the only way to create and send
 * one.
 */
package com.lanronia.h6101.adjust;

import org.greenrobot.eventbus.EventBus;

public class EventModeVideoOp {
    public static void post(boolean result) {
        EventModeVideoOp event = new EventModeVideoOp();
        event.value=result;
        EventBus.getDefault().post(event);
    }

    public boolean value;
    private EventModeVideoOp(){}
}
