/*
 * Marker event posted on the default EventBus when the delay panel is clicked.
 */
package com.lanronia.base2light.ui.delay;

import org.greenrobot.eventbus.EventBus;

public class DelayClickEvent {
    private DelayClickEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new DelayClickEvent());
    }
}
