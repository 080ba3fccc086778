/*
 * Posts the device's answer to a time-range query on the EventBus. ThDataComm sends the range
 * through its controller; a true result here arms its 10-second wait for data, and a false result
 * ends the transfer. Requests carry result false.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeartTimeRange extends AbsControllerEvent {
    protected EventHeartTimeRange(boolean result, boolean fromApp, byte proVerHeight,
                                  byte proVerLow) {
        super(result, fromApp, proVerHeight, proVerLow, !fromApp);
    }

    public static void postRequest(boolean fromApp, byte proVerHeight, byte proVerLow) {
        EventBus.getDefault().post(new EventHeartTimeRange(false, fromApp, proVerHeight, proVerLow));
    }

    public static void postResponse(boolean result, byte proVerHeight, byte proVerLow) {
        EventHeartTimeRange event = new EventHeartTimeRange(result, true, proVerHeight, proVerLow);
        EventBus.getDefault().post(event);
    }


}
