/*
 * Posts a goods id and an exchange count together on the default EventBus.
 */
package com.lanronia.base2home.h5;

import org.greenrobot.eventbus.EventBus;

public class EventExchangeGoods {

    public int goodsId;
    public int exchangeCount;

    /**
     * With a private constructor, post is the only way to create and send this event.
     */
    private EventExchangeGoods (){}

    public static void post(int goodsId,int exchangeCount) {
        EventExchangeGoods event = new EventExchangeGoods();
        event.goodsId = goodsId;
        event.exchangeCount = exchangeCount;
        EventBus.getDefault().post(event);
    }
}
