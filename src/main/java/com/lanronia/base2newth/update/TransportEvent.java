/*
 * Carries a transfer percentage over the default EventBus; ThUpdateDialog shows it on the bar and
 * as "N%" text.
 */
package com.lanronia.base2newth.update;

import org.greenrobot.eventbus.EventBus;

public class TransportEvent {
    private TransportEvent(){}
    public int progress;

    public static void post(int progress){
        TransportEvent event = new TransportEvent();
        event.progress = progress;
        EventBus.getDefault().post(event);
    }
}
