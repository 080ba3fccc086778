/*
 * Carries firmware transfer progress as a float; postProgress posts it through the default
 * EventBus to any subscriber.
 */
package com.lanronia.h5074.update;

import org.greenrobot.eventbus.EventBus;

public class TransportEvent {
    private float progress;

    private TransportEvent(float progress){
        this.progress = progress;
    }

    public static void postProgress(float progress){
        EventBus.getDefault().post(new TransportEvent(progress));
    }

    public float getProgress() {
        return progress;
    }
}
