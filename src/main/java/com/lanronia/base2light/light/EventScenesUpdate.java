/*
 * Posts an sku together with its list of scene categories on the default EventBus. The list
 * reference is stored on the event as given, and a null for either argument passes through
 * unchecked.
 */
package com.lanronia.base2light.light;

import com.lanronia.base2light.ble.scenes.Category;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ble scenes 更新
 */
public class EventScenesUpdate {
    private EventScenesUpdate(){

    }

    public String sku;
    public List<Category> categories;

    public static void post(String sku,List<Category> categories) {
        EventScenesUpdate sce = new EventScenesUpdate();
        sce.sku = sku;
        sce.categories = categories;
        EventBus.getDefault().post(sce);
    }
}
