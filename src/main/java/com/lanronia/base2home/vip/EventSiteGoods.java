/*
 * Posts an enabled flag to subscribers on the default EventBus; the constructor is private, so
 * instances are created only through post.
 */
package com.lanronia.base2home.vip;

import org.greenrobot.eventbus.EventBus;

public class EventSiteGoods {
    public boolean enabled;

    private EventSiteGoods() {
    }

    public static void post(boolean enabled) {
        EventSiteGoods event = new EventSiteGoods();
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }
}
