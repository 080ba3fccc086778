/*
 * Carries a direction controller's outcome over the default EventBus. postEvent posts a failure
 * with no value, so direction is 0 and reportFlag false. postReadResult always marks success, and
 * postWriteResult passes the write result through with the direction and flag.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventDireCtion extends AbsControllerEvent {


    private int direction;
    private boolean reportFlag;

    /**
     * Passes !write as the base's last argument, so it is true for reads and false for writes.
     */
    private EventDireCtion(boolean result, boolean write, byte type, byte proType) {
        super(result, write, type, proType, !write);
    }

    static void postEvent(boolean write, byte type, byte proType) {
        EventDireCtion event = new EventDireCtion(false, write, type, proType);
        EventBus.getDefault().post(event);
    }

    static void postReadResult(boolean write, byte type, byte proType, int direction,boolean reportFlag) {
        EventDireCtion event = new EventDireCtion(true, write, type, proType);
        event.direction = direction;
        event.reportFlag = reportFlag;
        EventBus.getDefault().post(event);
    }

    static void postWriteResult(boolean result, byte type, byte proType, int direction,boolean reportFlag) {
        EventDireCtion event = new EventDireCtion(result, true, type, proType);
        event.reportFlag = reportFlag;
        event.direction = direction;
        EventBus.getDefault().post(event);
    }

    public int getDirection() {
        return direction;
    }

    public boolean isReportFlag() {
        return reportFlag;
    }
}
