/*
 * Carries the gradual-change setting on the EventBus. postRequest sends an event with no data, and
 * postValue attaches a value.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventGradualChange extends AbsControllerEvent
{
    private int value;

    private EventGradualChange(boolean withData, boolean isWrite, byte commandType, byte proType)
    {
        // The last superclass flag is the inverse of isWrite, so read and write events differ in
        // it.
        super(withData, isWrite, commandType, proType, !isWrite);
    }

    static void postRequest(boolean isWrite, byte commandType, byte proType)
    {
        EventBus.getDefault().post(new EventGradualChange(false, isWrite, commandType, proType));
    }

    static void postValue(boolean isWrite, byte commandType, byte proType, int value)
    {
        EventGradualChange eventGradualChange = new EventGradualChange(true, isWrite, commandType, proType);
        // The value is set after construction and before posting, so subscribers always see it
        // filled in.
        eventGradualChange.value = value;
        EventBus.getDefault().post(eventGradualChange);
    }

    public int getValue()
    {
        return value;
    }
}
