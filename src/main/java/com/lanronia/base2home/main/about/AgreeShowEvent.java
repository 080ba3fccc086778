/*
 * Empty marker event, created only by post(), which sends it on the default EventBus.
 */
package com.lanronia.base2home.main.about;

import org.greenrobot.eventbus.EventBus;

public class AgreeShowEvent {
    private AgreeShowEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new AgreeShowEvent());
    }
}
