/*
 * Posts one boolean flag on the default EventBus. Instances come only from post, and isRead is
 * package-private, so only this package can read it.
 */
package com.lanronia.h5072.chart;

import org.greenrobot.eventbus.EventBus;

public class THReadEvent {
    private boolean read;

    private THReadEvent(boolean read) {
        this.read = read;
    }

    public static void post(boolean read){
        EventBus.getDefault().post(new THReadEvent(read));
    }

    boolean isRead() {
        return read;
    }
}
