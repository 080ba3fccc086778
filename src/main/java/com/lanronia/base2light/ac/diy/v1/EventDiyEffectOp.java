/*
 * Event with one state value; post always sets state to 1 and sends it on the default EventBus.
 */
package com.lanronia.base2light.ac.diy.v1;

import org.greenrobot.eventbus.EventBus;

public class EventDiyEffectOp {
    private EventDiyEffectOp() {}
    public int state;

    public static void post() {
        EventDiyEffectOp op = new EventDiyEffectOp();
        op.state = 1;
        EventBus.getDefault().post(op);
    }
}
