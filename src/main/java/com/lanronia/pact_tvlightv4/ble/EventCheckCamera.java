/*
 * EventBus event for the camera install check: postQuery marks a non-result event, postResult a
 * result carrying the boolean answer.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventCheckCamera extends AbsControllerEvent {
    private boolean result;

    protected EventCheckCamera(boolean isResult, boolean isWrite, byte commandType, byte proType) {
        // Unlike EventCameraPos, the final base argument is always false, whether the event is a
        // read or a write.
        super(isResult, isWrite, commandType, proType, false);
    }

    static void postQuery(boolean isWrite, byte commandType, byte proType) {
        EventCheckCamera event = new EventCheckCamera(false, isWrite, commandType, proType);
        EventBus.getDefault().post(event);
    }

    static void postResult(boolean isSuc, byte commandType, byte proType, boolean result) {
        EventCheckCamera event = new EventCheckCamera(true, isSuc, commandType, proType);
        event.result = result;
        EventBus.getDefault().post(event);
    }

    public boolean getResult() {
        return result;
    }
}
