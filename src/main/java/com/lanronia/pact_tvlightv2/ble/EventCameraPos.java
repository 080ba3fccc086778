/*
 * EventBus event for the position command, carrying an int position. postQuery sends it without
 * data, postResult sends it with the position read, and postWrite sends it with the position just
 * written.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 位置
 */
public class EventCameraPos extends AbsControllerEvent {
    private int position;

    protected EventCameraPos(boolean hasData, boolean isWrite, byte commandType, byte proType) {
        super(hasData, isWrite, commandType, proType, !isWrite);
    }

    static void postQuery(boolean isWrite, byte type, byte proType) {
        EventBus.getDefault().post(new EventCameraPos(false, isWrite, type, proType));
    }

    static void postResult(boolean isWrite, byte type, byte proType, int position) {
        EventCameraPos event = new EventCameraPos(true, isWrite, type, proType);
        event.position = position;
        EventBus.getDefault().post(event);
    }

    public int getPosition() {
        return position;
    }
    static void postWrite(boolean isWrite, byte type, byte proType, int position) {
        // The first argument fills the hasData slot and the write flag is fixed to true.
        // CameraPosController.postEvent passes its isRead value here.
        EventCameraPos event = new EventCameraPos(isWrite, true, type,proType);
        event.position = position;
        EventBus.getDefault().post(event);
    }
}
