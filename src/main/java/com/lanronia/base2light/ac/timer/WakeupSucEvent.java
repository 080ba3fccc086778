/*
 * Carries a wake-up result flag and its WakeUpInfo over the default EventBus. The private
 * constructor makes post the only way to create one, and subscribers read both values through the
 * getters.
 */
package com.lanronia.base2light.ac.timer;

import com.lanronia.base2light.ac.adjust.WakeUpInfo;

import org.greenrobot.eventbus.EventBus;

public class WakeupSucEvent {
    private boolean success;
    private WakeUpInfo wakeUpInfo;

    private WakeupSucEvent(boolean success, WakeUpInfo wakeUpInfo) {
        this.success = success;
        this.wakeUpInfo = wakeUpInfo;
    }

    public static void post(boolean success, WakeUpInfo wakeUpInfo) {
        EventBus.getDefault().post(new WakeupSucEvent(success, wakeUpInfo));
    }

    public WakeUpInfo getWakeUpInfo() {
        return wakeUpInfo;
    }

    public boolean getSuccess() {
        return success;
    }
}
