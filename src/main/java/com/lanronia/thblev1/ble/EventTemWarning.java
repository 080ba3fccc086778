/*
 * Posts the temperature warning settings over EventBus: an on/off flag plus low and high limits.
 * postFailure leaves them false and 0. The base constructor's fifth argument is !write.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTemWarning extends AbsControllerEvent {
    public boolean enabled;
    public int highLimit, lowLimit;

    protected EventTemWarning(boolean result, boolean write, byte proType, byte commandType) {
        super(result, write, proType, commandType, !write);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventBus.getDefault().post(new EventTemWarning(false, write, proType, commandType));
    }

    /**
     * The parameters come low limit first, then high, which is the reverse of the field order.
     */
    public static void postSuccess(boolean write, byte proType, byte commandType, boolean enabled, int lowLimit, int highLimit) {
        EventTemWarning eventTemWarning = new EventTemWarning(true, write, proType, commandType);
        eventTemWarning.enabled = enabled;
        eventTemWarning.highLimit = highLimit;
        eventTemWarning.lowLimit = lowLimit;
        EventBus.getDefault().post(eventTemWarning);
    }

    /**
     * Same payload as postSuccess, but always posted as a write, with the outcome chosen by the
     * caller.
     */
    public static void postResult(boolean result, byte proType, byte commandType, boolean enabled, int lowLimit, int highLimit) {
        EventTemWarning eventTemWarning = new EventTemWarning(result, true, proType, commandType);
        eventTemWarning.enabled = enabled;
        eventTemWarning.highLimit = highLimit;
        eventTemWarning.lowLimit = lowLimit;
        EventBus.getDefault().post(eventTemWarning);
    }
}
