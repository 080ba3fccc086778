/*
 * Sends a SleepInfo over the default EventBus, together with its on state as read at post time.
 * post needs a non-null SleepInfo because it calls isOn() on it.
 */
package com.lanronia.base2light.ac.timer;

import com.lanronia.base2light.ac.adjust.SleepInfo;

import org.greenrobot.eventbus.EventBus;

public class NewSleepSetEvent {
    private SleepInfo sleepInfo;
    private boolean on;

    private NewSleepSetEvent(SleepInfo sleepInfo, boolean on) {
        this.sleepInfo = sleepInfo;
        this.on = on;
    }

    public static void post(SleepInfo sleepInfo) {
        EventBus.getDefault().post(new NewSleepSetEvent(sleepInfo, sleepInfo.isOn()));
    }

    public SleepInfo getSleepInfo() {
        return sleepInfo;
    }

    public boolean getOn() {
        return on;
    }
}
