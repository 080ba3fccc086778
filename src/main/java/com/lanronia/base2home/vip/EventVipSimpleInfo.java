/*
 * Posts an enabled flag on the default EventBus, setting it through the private constructor rather
 * than after creation as the other event classes do.
 */
package com.lanronia.base2home.vip;

import org.greenrobot.eventbus.EventBus;

public class EventVipSimpleInfo {
    public boolean enabled;

    private EventVipSimpleInfo(boolean enabled) {
        this.enabled = enabled;
    }

    public static void post(boolean enabled) {
        EventVipSimpleInfo event = new EventVipSimpleInfo(enabled);
        EventBus.getDefault().post(event);
    }
}
