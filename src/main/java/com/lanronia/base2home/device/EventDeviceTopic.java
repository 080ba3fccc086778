/*
 * Carries a device topic lookup result to EventBus subscribers.
 */
package com.lanronia.base2home.device;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceTopic {
    public String sku;
    public String device;
    /**
     * Null when the lookup failed.
     */
    public String topic;

    private EventDeviceTopic() {
    }

    public static void postDeviceTopic(String sku, String device, String topic) {
        EventDeviceTopic event = new EventDeviceTopic();
        event.sku = sku;
        event.device = device;
        event.topic = topic;
        EventBus.getDefault().post(event);
    }
}
