/*
 * Event posted by ParserOver when the device reports that a chunk is done, carrying the pack
 * count; DataController then requests the next window.
 */
package com.lanronia.h5072.ble.comm.heart;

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
