/*
 * Carries a device's sku and uuid on the default EventBus. The private constructor makes
 * postLeakWarning the only way to create and send one.
 */
package com.lanronia.gateway.ui;

import org.greenrobot.eventbus.EventBus;

public class EventLeakWarning {
    private String sku;
    private String uuid;

    private EventLeakWarning() {
    }

    public static void postLeakWarning(String sku, String uuid) {
        EventLeakWarning event = new EventLeakWarning();
        event.sku = sku;
        event.uuid = uuid;
        EventBus.getDefault().post(event);
    }

    public String getUuid() {
        return uuid;
    }

    public String getSku() {
        return sku;
    }
}
