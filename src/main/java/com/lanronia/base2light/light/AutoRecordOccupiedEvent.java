/*
 * EventBus signal with no payload; the private constructor leaves post() as its only source.
 */
package com.lanronia.base2light.light;

import org.greenrobot.eventbus.EventBus;

public class AutoRecordOccupiedEvent {
    private AutoRecordOccupiedEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new AutoRecordOccupiedEvent());
    }
}
