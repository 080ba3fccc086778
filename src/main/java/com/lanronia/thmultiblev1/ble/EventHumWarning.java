/*
 * Posts humidity alarm settings on the EventBus in three forms. A bare query has result false, a
 * set command has result true and carries the switch and both limits, and a device reply carries
 * the same three values with fromApp true. The base class always gets the negation of fromApp as
 * its last flag.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHumWarning extends AbsControllerEvent {

    /**
     * Alarm switch. Only postSet and postResponse fill it, so it is false on queries.
     */
    public boolean enabled;
    /**
     * Lower and upper limits, copied as given. Nothing here checks that the low limit is below the
     * high one.
     */
    public int lowThreshold;
    public int highThreshold;

    protected EventHumWarning(boolean result, boolean fromApp, byte proVerHeight, byte proVerLow) {
        super(result, fromApp, proVerHeight, proVerLow, !fromApp);
    }

    public static void postRequest(boolean fromApp, byte proVerHeight, byte proVerLow) {
        EventBus.getDefault().post(new EventHumWarning(false, fromApp, proVerHeight, proVerLow));
    }

    public static void postSet(boolean fromApp, byte proVerHeight, byte proVerLow,
                               boolean enabled, int lowThreshold, int highThreshold) {
        EventHumWarning event = new EventHumWarning(true, fromApp, proVerHeight, proVerLow);
        event.enabled = enabled;
        event.lowThreshold = lowThreshold;
        event.highThreshold = highThreshold;
        EventBus.getDefault().post(event);
    }

    public static void postResponse(boolean result, byte proVerHeight, byte proVerLow,
                                    boolean enabled, int lowThreshold, int highThreshold) {
        EventHumWarning event = new EventHumWarning(result, true, proVerHeight, proVerLow);
        event.enabled = enabled;
        event.lowThreshold = lowThreshold;
        event.highThreshold = highThreshold;
        EventBus.getDefault().post(event);
    }


}
