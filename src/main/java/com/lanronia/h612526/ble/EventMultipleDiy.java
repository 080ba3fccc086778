/*
 * Event for the multiple-device DIY value. postDiyUpdate always marks the event as without data,
 * and postDiyNotify always marks it as a write.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent
{

    private int diyValue;

    private EventMultipleDiy(boolean withData, boolean isWrite, byte commandType, byte proType)
    {
        // Unlike the other events in this package, the last superclass flag here is always false.
        super(withData, isWrite, commandType, proType, false);
    }

    static void postDiyUpdate(boolean isWrite, byte commandType, byte proType, int diyValue)
    {
        // Sets diyValue even though the event is flagged as without data.
        EventMultipleDiy event = new EventMultipleDiy(false, isWrite, commandType, proType);
        event.diyValue = diyValue;
        EventBus.getDefault().post(event);
    }

    static void postDiyNotify(boolean withData, byte commandType, byte proType, int diyValue)
    {
        // The caller chooses withData, but isWrite is fixed to true.
        EventMultipleDiy event = new EventMultipleDiy(withData, true, commandType, proType);
        event.diyValue = diyValue;
        EventBus.getDefault().post(event);
    }

    int getDiyValue()
    {
        return diyValue;
    }
}
