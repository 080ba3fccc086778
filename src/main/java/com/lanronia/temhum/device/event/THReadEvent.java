/*
 * Posts a single read flag on the default EventBus; the flag is fixed at construction and exposed
 * only through isRead.
 */
package com.lanronia.temhum.device.event;

import org.greenrobot.eventbus.EventBus;

public class THReadEvent {
    private boolean read;

    private THReadEvent(boolean read) {
        this.read = read;
    }

    public static void sendRead(boolean read) {
        EventBus.getDefault().post(new THReadEvent(read));
    }

    public boolean isRead() {
        return read;
    }
}
