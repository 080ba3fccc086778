/*
 * EventBus event carrying the on/off state of two lights, posted by SingleLightController. The
 * public factories give three shapes: a non-result query on failure, a result with the states
 * parsed from the device, and a write event whose isResult slot holds the success flag.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLightSwitch extends AbsControllerEvent {
    private boolean firstOn;
    private boolean secondOn;

    protected EventLightSwitch(boolean isResult, boolean isWrite, byte commandType, byte proType) {
        // Passes !isWrite as the final base argument, so read events set it and write events clear
        // it.
        super(isResult, isWrite, commandType, proType, !isWrite);
    }

    public static void postQuery(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventLightSwitch(false, isWrite, commandType, proType));
    }

    public static void postResult(boolean isSuc, byte commandType, byte proType, boolean firstOn, boolean secondOn) {
        // isSuc goes into the isWrite slot; SingleLightController passes its own isWrite() here.
        EventLightSwitch event = new EventLightSwitch(true, isSuc, commandType, proType);
        event.firstOn = firstOn;
        event.secondOn = secondOn;
        EventBus.getDefault().post(event);
    }

    public static void postWrite(boolean isSuc, byte commandType, byte proType, boolean firstOn, boolean secondOn) {
        EventLightSwitch event = new EventLightSwitch(isSuc, true, commandType, proType);
        event.firstOn = firstOn;
        event.secondOn = secondOn;
        EventBus.getDefault().post(event);
    }

    public boolean getFirstOn() {
        return firstOn;
    }

    public boolean getSecondOn() {
        return secondOn;
    }
}
