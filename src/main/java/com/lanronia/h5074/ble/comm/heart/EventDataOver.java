/*
 * Carries the pack count from a data-send-over report, built and posted on the default EventBus
 * only through the package-private post method.
 */
package com.lanronia.h5074.ble.comm.heart;

import org.greenrobot.eventbus.EventBus;

public class EventDataOver {
    private int packs;

    private EventDataOver(int packs) {
        this.packs = packs;
    }

    static void post(int packs) {
        EventBus.getDefault().post(new EventDataOver(packs));
    }

    public int getPacks() {
        return packs;
    }
}
