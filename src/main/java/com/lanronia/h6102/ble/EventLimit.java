/*
 * Result event for the limit command, posted on the default EventBus by three factories. They
 * differ in which base flag they fix and in whether they set flag. The fifth base argument is
 * always the negation of write.
 */
package com.lanronia.h6102.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLimit extends AbsControllerEvent {
    public boolean flag;
    protected EventLimit(boolean read, boolean write, byte commandType, byte proType) {
        super(read, write, commandType, proType, !write);
    }

    /**
     * Fixes read to false and leaves flag at its default false.
     */
    public static void post(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventLimit(false, write, commandType, proType));
    }

    /**
     * Fixes read to true and passes write through, then sets flag after construction.
     */
    public static void postWrite(boolean write, byte commandType, byte proType, boolean flag) {
        EventLimit eventLimit = new EventLimit(true, write, commandType, proType);
        eventLimit.flag = flag;
        EventBus.getDefault().post(eventLimit);
    }

    /**
     * Fixes write to true, so the fifth base argument is always false here.
     */
    public static void postRead(boolean read, byte commandType, byte proType, boolean flag) {
        EventLimit eventLimit = new EventLimit(read, true, commandType, proType);
        eventLimit.flag = flag;
        EventBus.getDefault().post(eventLimit);
    }

}
