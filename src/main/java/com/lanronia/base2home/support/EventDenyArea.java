/*
 * Carries a vertical band, with top and bottom in raw screen pixels, that the floating support
 * icon should avoid; post() broadcasts it on the default EventBus.
 */
package com.lanronia.base2home.support;

import org.greenrobot.eventbus.EventBus;

public class EventDenyArea {
    private int top;
    private int bottom;

    public static void post(int top, int bottom) {
        EventBus.getDefault().post(new EventDenyArea(top, bottom));
    }

    private EventDenyArea(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    int getTop() {
        return top;
    }

    int getBottom() {
        return bottom;
    }
}
