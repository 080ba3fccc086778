/*
 * Carries a decibel reading over the default EventBus; ListenAc truncates it to int to feed its
 * wave view while speaking.
 */
package com.lanronia.h721214.listen;

import org.greenrobot.eventbus.EventBus;

public class EventVolume {
    public double volume;

    private EventVolume(double decibel) {
        this.volume = decibel;
    }

    static void post(double decibel) {
        EventBus.getDefault().post(new EventVolume(decibel));
    }
}
