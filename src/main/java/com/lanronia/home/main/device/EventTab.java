/*
 * Carries a tab index on the default EventBus; the constructor is private, so post() is the only
 * way to create one.
 */
package com.lanronia.home.main.device;

import org.greenrobot.eventbus.EventBus;

public class EventTab {

    private int index;

    private EventTab(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public static void post(int index) {
        EventBus.getDefault().post(new EventTab(index));
    }
}
