/*
 * EventBus event for the gradual setting, carrying an int value. postQuery posts it without data
 * and postResult posts it with the value.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

/***渐变*/
public class EventGradual extends AbsControllerEvent {
    /**
     * Remains 0 in events sent by postQuery.
     */
    private int value;
    private EventGradual(boolean hasData, boolean isWrite, byte commandType, byte proType) {
        // Passes !isWrite as the base class's last argument.
        super(hasData, isWrite, commandType, proType,!isWrite);
    }

    static void postQuery(boolean isWrite, byte commandType, byte proType){
        EventBus.getDefault().post(new EventGradual(false,isWrite,commandType,proType));
    }

    static void postResult(boolean isWrite, byte commandType, byte proType,int value){
        EventGradual gradual = new EventGradual(true, isWrite, commandType, proType);
        gradual.value=value;
        EventBus.getDefault().post(gradual);
    }

    public int getValue() {
        return value;
    }
}
