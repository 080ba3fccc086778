/*
 * Carries no data; posting it on the default EventBus is itself the signal.
 */
package com.lanronia.base2light.ac.timer;

import org.greenrobot.eventbus.EventBus;

public class UpdateTimeEvent {

    private UpdateTimeEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new UpdateTimeEvent());
    }

}
