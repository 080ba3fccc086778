/*
 * Result event of Gradual4BleController: post marks a failed exchange with no value, and
 * postWithValue carries the gradual byte that was sent or read back.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventGradual extends AbsControllerEvent {

    private int gradualValue;

    private EventGradual(boolean hasData,boolean isWrite,byte commandType,byte proType) {
        super(hasData, isWrite, commandType, proType, !isWrite);
    }

    /**
     * Package-private, so only classes in this ble package can post these events.
     */
    static void post(boolean isWrite,byte commandType,byte proType){
        EventBus.getDefault().post(new EventGradual(false,isWrite, commandType, proType));
    }

    static void postWithValue(boolean isWrite,byte commandType,byte proType,int gradualValue){
        EventGradual eventGradual = new EventGradual(true,isWrite, commandType, proType);
        eventGradual.gradualValue=gradualValue;
        EventBus.getDefault().post(eventGradual);
    }

    /**
     * Stays 0 when the event came from post, since that path sets no value.
     */
    public int getGradualValue() {
        return gradualValue;
    }
}
