/*
 * Carries a brightness value over the default EventBus. Instances come only from post(), since the
 * constructor is private.
 */
package com.lanronia.tablelampv1.ble;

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
