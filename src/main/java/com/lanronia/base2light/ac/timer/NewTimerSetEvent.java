/*
 * Sends a TimerInfo and its slot index over the default EventBus. post is package-private, so only
 * code in this package can send it.
 */
package com.lanronia.base2light.ac.timer;

import com.lanronia.base2light.ac.adjust.TimerInfo;

import org.greenrobot.eventbus.EventBus;

public class NewTimerSetEvent {
    private int index;
    private TimerInfo info;

    private NewTimerSetEvent(int index, TimerInfo info) {
        this.index = index;
        this.info = info;
    }

    static void post(int index, TimerInfo info) {
        EventBus.getDefault().post(new NewTimerSetEvent(index, info));
    }

    public int getIndex() {
        return index;
    }

    public TimerInfo getInfo() {
        return info;
    }
}
