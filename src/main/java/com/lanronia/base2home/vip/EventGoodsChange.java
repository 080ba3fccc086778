/*
 * Posts an EventGoodsChange with no payload on the default EventBus; only post can create one.
 */
package com.lanronia.base2home.vip;

import org.greenrobot.eventbus.EventBus;

public class EventGoodsChange {
    private EventGoodsChange() {
    }

    public static void post() {
        EventBus.getDefault().post(new EventGoodsChange());
    }
}
