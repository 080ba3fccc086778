/*
 * EventBus event for the start-time read: a query on failure, or a result holding the value
 * StartTimeController capped at 255.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventStartTime extends AbsControllerEvent {

    private int minutes;

    protected EventStartTime(boolean isResult, boolean isWrite, byte commandType, byte proType) {
        // The final base argument is always false for this event.
        super(isResult, isWrite, commandType, proType, false);
    }

    static void postQuery(boolean isWrite, byte commandType, byte proType) {
        EventStartTime event = new EventStartTime(false, isWrite, commandType, proType);
        EventBus.getDefault().post(event);
    }

    static void postResult(boolean isSuc, byte commandType, byte proType,int minutes) {
        EventStartTime event = new EventStartTime(true, isSuc, commandType, proType);
        // Left at 0 for query events, since only postResult sets it.
        event.minutes = minutes;
        EventBus.getDefault().post(event);
    }

    public int getMinutes() {
        return minutes;
    }
}
