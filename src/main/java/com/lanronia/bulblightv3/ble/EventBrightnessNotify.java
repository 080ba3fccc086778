/*
 * EventBus event carrying a brightness value; the private constructor leaves post as the only way
 * to create and send one.
 */
package com.lanronia.bulblightv3.ble;

import org.greenrobot.eventbus.EventBus;

public class EventBrightnessNotify {
    private EventBrightnessNotify() {
    }

    public int brightness;

    public static void post(int brightness) {
        EventBrightnessNotify event = new EventBrightnessNotify();
        event.brightness = brightness;
        EventBus.getDefault().post(event);
    }
}
