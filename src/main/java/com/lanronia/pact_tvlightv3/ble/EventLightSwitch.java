/*
 * EventBus messages carrying the on/off state of the main and sub lights, with one static factory
 * per case: a bare command result, a write state and a read state. Each factory builds the event
 * and posts it on the default bus at once.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLightSwitch extends AbsControllerEvent {

    private boolean lightOn;

    public boolean getLightOn() {
        return lightOn;
    }

    private boolean lightSub;

    public boolean getLightSub() {
        return lightSub;
    }

    /**
     * The base class always receives !write as its last argument.
     */
    protected EventLightSwitch(boolean hasData, boolean write, byte type, byte proType) {
        super(hasData, write, type, proType, !write);
    }

    public static void postCommand(boolean write, byte type, byte proType) {
        EventBus.getDefault().post(new EventLightSwitch(false, write, type, proType));
    }

    /**
     * Always marked as carrying data, with resultIsSuccess passed in the write slot.
     */
    public static void postWriteState(boolean resultIsSuccess, byte type, byte proType, boolean lightOn, boolean lightSub) {
        EventLightSwitch event = new EventLightSwitch(true, resultIsSuccess, type, proType);
        event.lightOn = lightOn;
        event.lightSub = lightSub;
        EventBus.getDefault().post(event);
    }

    /**
     * Here resultIsSuccess fills the hasData slot, and write is always true.
     */
    public static void postReadState(boolean resultIsSuccess, byte type, byte proType, boolean lightOn, boolean lightSub) {
        EventLightSwitch event = new EventLightSwitch(resultIsSuccess, true, type, proType);
        event.lightOn = lightOn;
        event.lightSub = lightSub;
        EventBus.getDefault().post(event);
    }
}
