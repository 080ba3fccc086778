/*
 * EventBus event for the start-time read, carrying an int time. postQuery posts it without data
 * and postResult posts it with the value read.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 *  开机时间
 */
public class EventStartTime extends AbsControllerEvent {
    /**
     * Stays 0 in events sent by postQuery.
     */
    private int time;

    protected EventStartTime(boolean hasData, boolean isWrite, byte commandType, byte proType) {
        // The base class's last argument is fixed to false, as in EventCheckCamera.
        super(hasData, isWrite, commandType, proType, false);
    }

    static void postQuery(boolean isWrite, byte commandType, byte proType) {
        EventStartTime time = new EventStartTime(false, isWrite, commandType, proType);
        EventBus.getDefault().post(time);
    }

    static void postResult(boolean isWrite, byte commandType, byte proType,int time) {
        EventStartTime time1 = new EventStartTime(true, isWrite, commandType, proType);
        time1.time=time;
        EventBus.getDefault().post(time1);
    }

    public int getTime() { return time; }
}
