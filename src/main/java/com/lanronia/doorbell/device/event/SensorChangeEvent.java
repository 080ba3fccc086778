/*
 * Carries a public detected flag. Instances come only from post(), which wraps the given value and
 * posts it on the default EventBus.
 */
package com.lanronia.doorbell.device.event;

import org.greenrobot.eventbus.EventBus;

public class SensorChangeEvent {
    public boolean detected;
    private SensorChangeEvent(boolean detected){
        this.detected = detected;
    }
    public static void post(boolean detected){
        EventBus.getDefault().post(new SensorChangeEvent(detected));
    }
}
