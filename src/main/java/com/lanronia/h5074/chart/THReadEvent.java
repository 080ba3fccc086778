/*
 * Posts a boolean read flag on the default EventBus. Instances come only from sendReadEvent, and
 * only code in this package can read the flag.
 */
package com.lanronia.h5074.chart;

import org.greenrobot.eventbus.EventBus;

public class THReadEvent {

    private boolean read;

    private THReadEvent(boolean read) {
        this.read = read;
    }

    public static void sendReadEvent(boolean read) {
        EventBus.getDefault().post(new THReadEvent(read));
    }

    boolean isRead() {
        return read;
    }
}
