/*
 * Posts the prepare-for-read step of a data transfer on the EventBus. Requests start with result
 * false, replies carry the device's result with fromApp true, and the base class's last flag is
 * the negation of fromApp. ThDataComm starts accepting data only after a true reply.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeartPrepare extends AbsControllerEvent {
    protected EventHeartPrepare(boolean result, boolean fromApp, byte proVerHeight, byte proVerLow) {
        super(result, fromApp, proVerHeight, proVerLow, !fromApp);
    }

    public static void postRequest(boolean fromApp, byte proVerHeight, byte proVerLow) {
        EventBus.getDefault().post(new EventHeartPrepare(false, fromApp, proVerHeight, proVerLow));
    }

    public static void postResponse(boolean result, byte proVerHeight, byte proVerLow) {
        EventHeartPrepare event = new EventHeartPrepare(result, true, proVerHeight, proVerLow);
        EventBus.getDefault().post(event);
    }


}
