/*
 * EventBus message carrying a brightness value. The private constructor means only post() creates
 * instances, each sent on the default bus.
 */
package com.lanronia.hollowlamp.ble;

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
