/*
 * Wraps a lifecycle state in an event and posts it on the default EventBus; the private
 * constructor makes post the only way to build one.
 */
package com.lanronia.base2home.shopping;

import org.greenrobot.eventbus.EventBus;

public class AcLifeCycleEvent {
    public final AcLifeCycle status;

    private AcLifeCycleEvent(AcLifeCycle status) {
        this.status = status;
    }

    public static void post(AcLifeCycle status) {
        EventBus.getDefault().post(new AcLifeCycleEvent(status));
    }
}
