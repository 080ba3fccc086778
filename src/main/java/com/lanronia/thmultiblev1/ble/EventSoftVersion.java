/*
 * Carries a software version string over the EventBus. postRequest posts a query with result
 * false, and postResponse posts an event that holds the version the device reported.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSoftVersion extends AbsControllerEvent {

    /**
     * Version text from the reply. It is null on request events because only postResponse sets it.
     */
    public String version;

    protected EventSoftVersion(boolean result, boolean fromApp, byte proVerHeight, byte proVerLow) {
        super(result, fromApp, proVerHeight, proVerLow, !fromApp);
    }

    public static void postRequest(boolean fromApp, byte proVerHeight, byte proVerLow) {
        EventBus.getDefault().post(new EventSoftVersion(false, fromApp, proVerHeight, proVerLow));
    }

    public static void postResponse(boolean result, byte proVerHeight, byte proVerLow,
                                    String version) {
        EventSoftVersion event = new EventSoftVersion(true, result, proVerHeight, proVerLow);
        event.version = version;
        EventBus.getDefault().post(event);
    }
}
