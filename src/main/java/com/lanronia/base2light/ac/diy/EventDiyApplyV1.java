/*
 * Posts a DiyGraffiti on the default EventBus for subscribers to read through getGraffiti; post is
 * the only way to create one.
 */
package com.lanronia.base2light.ac.diy;

import org.greenrobot.eventbus.EventBus;

public class EventDiyApplyV1 {
    private DiyGraffiti graffiti;

    private EventDiyApplyV1() {
    }

    public static void post(boolean status, DiyGraffiti proto) {
        EventDiyApplyV1 applyV1 = new EventDiyApplyV1();
        applyV1.graffiti = proto;
        EventBus.getDefault().post(applyV1);
    }

    public DiyGraffiti getGraffiti() {
        return graffiti;
    }
}
