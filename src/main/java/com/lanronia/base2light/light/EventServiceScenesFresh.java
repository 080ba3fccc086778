/*
 * Posts an event that holds only an sku string on the default EventBus. The private constructor
 * leaves post as the only way to build one.
 */
package com.lanronia.base2light.light;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知刷新 ble scenes 更新
 */
public class EventServiceScenesFresh {
    private EventServiceScenesFresh(){

    }

    public String sku;

    public static void post(String sku) {
        EventServiceScenesFresh sce = new EventServiceScenesFresh();
        sce.sku = sku;
        EventBus.getDefault().post(sce);
    }
}
