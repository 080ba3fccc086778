/*
 * Announces an order id to subscribers on the default EventBus; the constructor is private, so
 * instances are created only through post.
 */
package com.lanronia.base2home.vip;

import org.greenrobot.eventbus.EventBus;

public class EventExchangeOrderSuc {
    public int orderId;

    private EventExchangeOrderSuc() {}
    public static void post(int orderId){
        EventExchangeOrderSuc event = new EventExchangeOrderSuc();
        event.orderId = orderId;
        EventBus.getDefault().post(event);
    }
}
