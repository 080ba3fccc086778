/*
 * Result event for a multi-scene command. It carries the scene index, which ScenesFragment turns
 * into a 0-based type by subtracting 1. postQuery posts without data, while postWrite always marks
 * a write and lets the caller set hasData.
 */
package com.lanronia.h7022.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultiScenes extends AbsControllerEvent {

    private int sceneIndex;

    private EventMultiScenes(boolean hasData, boolean isWrite, byte commandType, byte proType) {
        // Unlike the bulb events, this one always passes false as the last base flag.
        super(hasData, isWrite, commandType, proType, false);
    }

    static void postQuery(boolean isWrite, byte commandType, byte proType,int index) {
        EventMultiScenes event = new EventMultiScenes(false, isWrite, commandType, proType);
        event.sceneIndex = index;
        EventBus.getDefault().post(event);
    }

    static void postWrite(boolean hasData, byte commandType, byte proType,int index) {
        EventMultiScenes event = new EventMultiScenes(hasData, true, commandType, proType);
        event.sceneIndex = index;
        EventBus.getDefault().post(event);
    }

    public int getSceneIndex() {
        return sceneIndex;
    }
}
