/*
 * Event that names a sku whose image resources changed. SkuResourceM posts it after recording
 * server data. The private constructor means instances come only from post.
 */
package com.lanronia.base2home.theme;

import org.greenrobot.eventbus.EventBus;

public class EventSkuResourceChange {

    private EventSkuResourceChange() {
    }

    public String sku;

    public static void post(String sku){
        EventSkuResourceChange eventSkuResourceChange = new EventSkuResourceChange();
        eventSkuResourceChange.sku = sku;
        EventBus.getDefault().post(eventSkuResourceChange);
    }

}
