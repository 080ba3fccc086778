package com.lanronia.base2home.shopping;

import org.greenrobot.eventbus.EventBus;

public class AcLifeCycleEvent {
    private AcLifeCycleEvent(AcLifeCycle status) {
    }

    /**
     * Posts on the default EventBus; each subscriber runs on its own thread mode.
     */
    public static void post(AcLifeCycle status) {
        EventBus.getDefault().post(new AcLifeCycleEvent(status));
    }
}
