/*
 * Event carrying a readiness type code; it is created only through post, which sends it on the
 * default EventBus.
 */
package com.lanronia.base2home.settings;

import org.greenrobot.eventbus.EventBus;

public class EventDataReady {
    private int readyType;

    private EventDataReady(int readyType) {
        this.readyType = readyType;
    }

    public static void post(int readyType) {
        EventBus.getDefault().post(new EventDataReady(readyType));
    }

    public int getReadyType() {
        return readyType;
    }
}
