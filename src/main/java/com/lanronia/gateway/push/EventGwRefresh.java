/*
 * Posts an EventBus event that carries a sku to signal a gateway refresh; the device argument is
 * accepted but not kept.
 */
package com.lanronia.gateway.push;

import org.greenrobot.eventbus.EventBus;

public class EventGwRefresh {
    private String sku;

    private EventGwRefresh(String sku, String device){
        this.sku = sku;
    }

    public static void post(String sku, String device){
        EventBus.getDefault().post(new EventGwRefresh(sku,device));
    }

    public String getSku() {
        return sku;
    }

}
