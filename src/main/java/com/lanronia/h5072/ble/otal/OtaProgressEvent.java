/*
 * Progress event carrying a packet index and a total, which getPercent turns into a percentage.
 */
package com.lanronia.h5072.ble.otal;

import org.greenrobot.eventbus.EventBus;

public class OtaProgressEvent {
    private int total;
    private int current;

    private OtaProgressEvent() {
    }

    static void post(int per, int total) {
        OtaProgressEvent event = new OtaProgressEvent();
        event.total = total;
        event.current = per;
        EventBus.getDefault().post(event);
    }

    public int getPercent() {
        total = Math.max(1, total);
        // Example: current 2 of total 3 gives floor(66.7 + 1) = 67, capped at 100; total is
        // clamped to at least 1 and stored back.
        return Math.min(100, (int) Math.floor(current * 100.0F / total + 1.0F));
    }
}
