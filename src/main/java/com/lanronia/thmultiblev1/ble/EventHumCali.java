/*
 * Posts humidity calibration queries, settings and device replies on the EventBus. postRequest
 * asks with result false, postSet sends a new value with result true and the caller's fromApp, and
 * postResponse carries the device's value with fromApp true.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHumCali extends AbsControllerEvent {

    /**
     * Value written by postSet or reported by postResponse, stored exactly as passed. It stays 0
     * on plain queries.
     */
    public int calibration;

    protected EventHumCali(boolean result, boolean fromApp, byte proVerHeight, byte proVerLow) {
        super(result, fromApp, proVerHeight, proVerLow, !fromApp);
    }

    public static void postRequest(boolean fromApp, byte proVerHeight, byte proVerLow) {
        EventBus.getDefault().post(new EventHumCali(false, fromApp, proVerHeight, proVerLow));
    }

    public static void postSet(boolean fromApp, byte proVerHeight, byte proVerLow, int calibration) {
        EventHumCali event = new EventHumCali(true, fromApp, proVerHeight, proVerLow);
        event.calibration = calibration;
        EventBus.getDefault().post(event);
    }

    public static void postResponse(boolean result, byte proVerHeight, byte proVerLow,
                                    int calibration) {
        EventHumCali event = new EventHumCali(result, true, proVerHeight, proVerLow);
        event.calibration = calibration;
        EventBus.getDefault().post(event);
    }


}
