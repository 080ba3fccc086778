/*
 * Marker event without fields that only its static post method creates and sends on the default
 * EventBus.
 */
package com.lanronia.base2light.ac.diy.v1;

import org.greenrobot.eventbus.EventBus;

public class EventDiyApplyOp {
    private EventDiyApplyOp() {}

    public static void post() {
        EventBus.getDefault().post(new EventDiyApplyOp());
    }
}
