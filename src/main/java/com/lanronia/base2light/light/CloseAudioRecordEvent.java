/*
 * Carries a single close flag over the default EventBus; the private constructor leaves post as
 * the only way to build one.
 */
package com.lanronia.base2light.light;

import org.greenrobot.eventbus.EventBus;

public class CloseAudioRecordEvent {
    public boolean close;

    private CloseAudioRecordEvent(boolean close) {
        this.close = close;
    }

    public static void post(boolean close) {
        EventBus.getDefault().post(new CloseAudioRecordEvent(close));
    }
}
