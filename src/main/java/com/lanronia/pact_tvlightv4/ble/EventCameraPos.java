/*
 * EventBus event carrying a camera position, built by CameraPosController in three shapes: query
 * (not a result), result (with the read position) and write (always marked as a write).
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventCameraPos extends AbsControllerEvent {
    private int position;

    protected EventCameraPos(boolean isResult, boolean isWrite, byte commandType, byte proType) {
        // The final base argument is !isWrite, so reads set it and writes clear it.
        super(isResult, isWrite, commandType, proType, !isWrite);
    }

    static void postQuery(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventCameraPos(false, isWrite, commandType, proType));
    }

    static void postResult(boolean isSuc, byte commandType, byte proType, int position) {
        EventCameraPos event = new EventCameraPos(true, isSuc, commandType, proType);
        event.position = position;
        EventBus.getDefault().post(event);
    }

    static void postWrite(boolean isSuc, byte commandType, byte proType, int position) {
        // Here isSuc fills the isResult slot while isWrite is fixed to true.
        EventCameraPos event = new EventCameraPos(isSuc, true, commandType, proType);
        event.position = position;
        EventBus.getDefault().post(event);
    }

    public int getPosition() {
        return position;
    }
}
