/*
 * Request and reply events for stopping the device's data sending, posted through the default
 * EventBus like the other request/reply events. Requests carry result false, replies carry the
 * given result with fromApp true, and only the two protocol version bytes travel with either.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeartStopSend extends AbsControllerEvent {
    protected EventHeartStopSend(boolean result, boolean fromApp, byte proVerHeight,
                                 byte proVerLow) {
        super(result, fromApp, proVerHeight, proVerLow, !fromApp);
    }

    public static void postRequest(boolean fromApp, byte proVerHeight, byte proVerLow) {
        EventBus.getDefault().post(new EventHeartStopSend(false, fromApp, proVerHeight, proVerLow));
    }

    public static void postResponse(boolean result, byte proVerHeight, byte proVerLow) {
        EventHeartStopSend event = new EventHeartStopSend(result, true, proVerHeight, proVerLow);
        EventBus.getDefault().post(event);
    }


}
