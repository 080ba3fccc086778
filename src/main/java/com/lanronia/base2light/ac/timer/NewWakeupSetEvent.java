/*
 * Sends a WakeUpInfo over the default EventBus. Instances exist only through post, because the
 * constructor is private.
 */
package com.lanronia.base2light.ac.timer;

import com.lanronia.base2light.ac.adjust.WakeUpInfo;

import org.greenrobot.eventbus.EventBus;

public class NewWakeupSetEvent {
    private WakeUpInfo wakeUpInfo;

    private NewWakeupSetEvent(WakeUpInfo wakeUpInfo) {
        this.wakeUpInfo = wakeUpInfo;
    }

    public static void post(WakeUpInfo wakeUpInfo) {
        EventBus.getDefault().post(new NewWakeupSetEvent(wakeUpInfo));
    }

    public WakeUpInfo getWakeUpInfo() {
        return wakeUpInfo;
    }
}
