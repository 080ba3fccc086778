/*
 * Carries the device's switch to a numbered data set over the EventBus. postRequest posts a
 * request with result false, and postResponse posts a reply with fromApp true that also holds the
 * chosen order. The base class's last flag is always the negation of fromApp.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeartChangeDataLodaOrder extends AbsControllerEvent {

    /**
     * Data set the reply reports: ThDataComm reads 0 as the first set and any other value as the
     * second. It stays 0 on request events.
     */
    public int dataOrder;

    protected EventHeartChangeDataLodaOrder(boolean result, boolean fromApp, byte proVerHeight,
                                            byte proVerLow) {
        super(result, fromApp, proVerHeight, proVerLow, !fromApp);
    }

    public static void postRequest(boolean fromApp, byte proVerHeight, byte proVerLow) {
        EventBus.getDefault().post(new EventHeartChangeDataLodaOrder(false, fromApp, proVerHeight, proVerLow));
    }

    public static void postResponse(boolean result, byte proVerHeight, byte proVerLow,
                                    int dataOrder) {
        EventHeartChangeDataLodaOrder event = new EventHeartChangeDataLodaOrder(result, true,
                proVerHeight, proVerLow);
        event.dataOrder = dataOrder;
        EventBus.getDefault().post(event);
    }
}
