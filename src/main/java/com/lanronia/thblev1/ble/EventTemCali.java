/*
 * Posts a temperature calibration result over EventBus, with caliValue as the payload; postFailure
 * leaves it 0. The base constructor's fifth argument is !write.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTemCali extends AbsControllerEvent {
    public int caliValue;

    protected EventTemCali(boolean result, boolean write, byte proType, byte commandType) {
        super(result, write, proType, commandType, !write);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventBus.getDefault().post(new EventTemCali(false, write, proType, commandType));
    }

    /**
     * Lets the caller choose read or write, but the result is always true.
     */
    public static void postSuccess(boolean write, byte proType, byte commandType, int caliValue) {
        EventTemCali eventTemCali = new EventTemCali(true, write, proType, commandType);
        eventTemCali.caliValue = caliValue;
        EventBus.getDefault().post(eventTemCali);
    }

    /**
     * Always posts a write event but takes the outcome from the caller, and carries caliValue in
     * either case.
     */
    public static void postResult(boolean result, byte proType, byte commandType, int caliValue) {
        EventTemCali eventTemCali = new EventTemCali(result, true, proType, commandType);
        eventTemCali.caliValue = caliValue;
        EventBus.getDefault().post(eventTemCali);
    }
}
