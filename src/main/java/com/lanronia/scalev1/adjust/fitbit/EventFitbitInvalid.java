/*
 * A private constructor leaves postInvalid as the only way to create this event and publish it on
 * the default EventBus.
 */
package com.lanronia.scalev1.adjust.fitbit;

import org.greenrobot.eventbus.EventBus;

//此Event 代表 fitbit 需要被重新授权
public class EventFitbitInvalid {
    private EventFitbitInvalid() {
    }

    public static void postInvalid() {
        EventBus.getDefault().post(new EventFitbitInvalid());
    }
}
