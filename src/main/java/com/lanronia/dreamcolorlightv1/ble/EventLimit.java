/*
 * EventBus result for the limit command, carrying an enabled flag. post signals failure and
 * postReply signals success with the reported flag.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLimit extends AbsControllerEvent {

    /**
     * Left false on events from post; only postReply and postWriteReply set it.
     */
    public boolean enabled;

    protected EventLimit(boolean isSuc, boolean isWrite, byte commandType, byte proType) {
        super(isSuc, isWrite, commandType, proType, !isWrite);
    }

    public static void post(boolean isWrite, byte commandType, byte proType) {
        EventLimit event = new EventLimit(false, isWrite, commandType, proType);
        EventBus.getDefault().post(event);
    }

    public static void postReply(boolean isWrite, byte commandType, byte proType,boolean enabled) {
        EventLimit event = new EventLimit(true, isWrite, commandType, proType);
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }

    public static void postWriteReply(boolean isWrite, byte commandType, byte proType,boolean enabled) {
        EventLimit event = new EventLimit(isWrite, true, commandType, proType);
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }
}
