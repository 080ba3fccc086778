/*
 * Carries a brightness value from a notification to EventBus subscribers; instances come only from
 * post, which uses the default bus.
 */
package com.lanronia.straightfloorlamp.ble;

import org.greenrobot.eventbus.EventBus;

public class EventBrightnessNotify {
    public int brightness;

    private EventBrightnessNotify() {
    }

    public static void post(int brightness) {
        EventBrightnessNotify event = new EventBrightnessNotify();
        event.brightness = brightness;
        EventBus.getDefault().post(event);
    }
}
