/*
 * Posts an sku and a CategoryV1 list on the default EventBus. Its fields match
 * EventScenesUpdate's, so subscribers tell the two formats apart only by event class.
 */
package com.lanronia.base2light.light;

import com.lanronia.base2light.ble.scenes.CategoryV1;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ble scenes 更新
 */
public class EventScenesUpdateV1 {
    private EventScenesUpdateV1(){

    }

    public String sku;
    public List<CategoryV1> categories;

    public static void post(String sku, List<CategoryV1> categories) {
        EventScenesUpdateV1 sce = new EventScenesUpdateV1();
        sce.sku = sku;
        sce.categories = categories;
        EventBus.getDefault().post(sce);
    }
}
