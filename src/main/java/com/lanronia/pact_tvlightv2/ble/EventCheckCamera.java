/*
 * EventBus event for the camera check, carrying whether a camera exists. postQuery sends it
 * without data after a failed request, and postResult sends it with the parsed answer.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventCheckCamera extends AbsControllerEvent {

    /**
     * Stays false in events sent by postQuery.
     */
    private boolean cameraExists;

    protected EventCheckCamera(boolean hasData, boolean isWrite, byte commandType, byte proType) {
        // The base class's last argument is fixed to false here, whereas several sibling events
        // pass !isWrite.
        super(hasData, isWrite, commandType, proType, false);
    }

    static void postQuery(boolean isWrite, byte commandType, byte proType) {
        EventCheckCamera tv_fragment = new EventCheckCamera(false, isWrite, commandType, proType);
        EventBus.getDefault().post(tv_fragment);
    }

    static void postResult(boolean isWrite, byte commandType, byte proType,boolean cameraExists) {
        EventCheckCamera tv_fragment = new EventCheckCamera(true, isWrite, commandType, proType);
        tv_fragment.cameraExists = cameraExists;
        EventBus.getDefault().post(tv_fragment);
    }

    public boolean getCameraExists() { return cameraExists; }
}
