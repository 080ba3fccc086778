/*
 * Carries a float transfer progress value. The constructor is private, so sendTransportEvent is
 * the only way to create one, and it posts the event on the default EventBus.
 */
package com.lanronia.temhum.update;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class TransportEvent {

    private float progress;

    private TransportEvent(float progress) {
        this.progress = progress;
    }

    public static void sendTransportEvent(float progress){
        EventBus.getDefault().post(new TransportEvent(progress));
    }

    public float getProgress() {
        return progress;
    }
}
