/*
 * Wraps a DiyProtocol in an event posted on the default EventBus, where subscribers read it back
 * through getProtocol; post is the only way to create one.
 */
package com.lanronia.base2light.ac.diy;

import org.greenrobot.eventbus.EventBus;

public class EventDiyApply {
    private DiyProtocol protocol;

    private EventDiyApply(DiyProtocol proto) {
        this.protocol = proto;
    }

    public static void post(boolean status, DiyProtocol proto) {
        EventDiyApply apply = new EventDiyApply(proto);
        apply.protocol = proto;
        EventBus.getDefault().post(apply);
    }

    public DiyProtocol getProtocol() {
        return protocol;
    }
}
