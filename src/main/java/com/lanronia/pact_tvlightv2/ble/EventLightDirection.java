/*
 * EventBus event for the light direction, carrying an int direction. postQuery sends it without
 * data, postResult sends it with the direction read, and postWrite sends it with the direction
 * just written.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLightDirection extends AbsControllerEvent {
    private int direction;

    protected EventLightDirection(boolean hasData, boolean isWrite, byte commandType, byte proType) {
        super(hasData, isWrite, commandType, proType, !isWrite);
    }

    static void postQuery(boolean isWrite, byte type, byte proType) {
        EventBus.getDefault().post(new EventLightDirection(false, isWrite, type, proType));
    }

    static void postResult(boolean isWrite, byte type, byte proType, int direction) {
        EventLightDirection event = new EventLightDirection(true, isWrite, type, proType);
        event.direction = direction;
        EventBus.getDefault().post(event);
    }

    public int getDirection() {
        return direction;
    }
    static void postWrite(boolean isWrite, byte type, byte proType, int direction) {
        // As in EventCameraPos.postWrite, the first argument fills hasData and the write flag is
        // always true.
        EventLightDirection event = new EventLightDirection(isWrite, true, type,proType);
        event.direction = direction;
        EventBus.getDefault().post(event);
    }
}
