/*
 * Posts an event on the default EventBus that makes GwListAc reload its gateway list without the
 * loading view.
 */
package com.lanronia.gateway.gw;

import org.greenrobot.eventbus.EventBus;

public class EventRefreshGw {
    private EventRefreshGw(String device, String sku) {
    }

    public static void post(String device, String sku) {
        EventBus.getDefault().post(new EventRefreshGw(device, sku));
    }
}
