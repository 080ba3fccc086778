/*
 * Brightness event posted on the default EventBus in three forms: no data, a read reply, or a
 * write outcome.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventBrightness extends AbsControllerEvent {
    private int brightness;

    private EventBrightness(boolean withData, boolean write, byte pt, byte ct) {
        super(withData, write, pt, ct, !write);
    }

    /**
     * brightness stays 0 on this path.
     */
    public static void postEvent(boolean write, byte pt, byte ct) {
        EventBus.getDefault().post(new EventBrightness(false, write, pt, ct));
    }

    public static void postDataWrite(boolean write, byte pt, byte ct, int brightness) {
        EventBrightness event = new EventBrightness(true, write, pt, ct);
        event.brightness = brightness;
        EventBus.getDefault().post(event);
    }

    /**
     * write is forced to true and hasData takes the given write status.
     */
    public static void postDataRead(boolean withData, byte pt, byte ct, int brightness) {
        EventBrightness event = new EventBrightness(withData, true, pt, ct);
        event.brightness = brightness;
        EventBus.getDefault().post(event);
    }

    public int getBrightness() {
        return brightness;
    }
}
