/*
 * Carries one GPS on/off flag over the default EventBus; the private constructor means instances
 * come only from post.
 */
package com.lanronia.base2home.broadcast.event;

import org.greenrobot.eventbus.EventBus;

public class GpsChangeEvent {
    private boolean gpsOpen;

    private GpsChangeEvent(boolean gpsOpen) {
        this.gpsOpen = gpsOpen;
    }

    public static void post(boolean gpsOpen) {
        EventBus.getDefault().post(new GpsChangeEvent(gpsOpen));
    }

    public boolean getGpsOpen() {
        return gpsOpen;
    }
}
