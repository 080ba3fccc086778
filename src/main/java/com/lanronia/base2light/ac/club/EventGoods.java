/*
 * Posts a success flag for the goods item with the given id as a new event on the default
 * EventBus.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventGoods {
    public boolean success;
    public int goodsId;

    private EventGoods() { }

    public static void post(boolean success,int goodsId){
        EventGoods event = new EventGoods();
        event.success = success;
        event.goodsId = goodsId;
        EventBus.getDefault().post(event);
    }
}
