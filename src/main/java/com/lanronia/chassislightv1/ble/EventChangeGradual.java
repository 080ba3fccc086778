/*
 * EventBus event announcing whether gradual change is on. It can only be built through post,
 * because the constructor is private.
 */
package com.lanronia.chassislightv1.ble;

import org.greenrobot.eventbus.EventBus;

public class EventChangeGradual {
    public boolean enabled;

    private EventChangeGradual() {}

    public static void post(boolean enabled) {
        EventChangeGradual changeGradual = new EventChangeGradual();
        changeGradual.enabled = enabled;
        EventBus.getDefault().post(changeGradual);
    }
}
