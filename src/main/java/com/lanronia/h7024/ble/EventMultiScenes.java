/*
 * Event on the default EventBus carrying a scene effect type for the multi-scene command; the base
 * always receives false as its last flag.
 */
package com.lanronia.h7024.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultiScenes extends AbsControllerEvent {
    private int scene;

    private EventMultiScenes(boolean hasReceivedData, boolean isWrite, byte commandType, byte proType) {
        super(hasReceivedData, isWrite, commandType, proType, false);
    }

    /**
     * Marks that no data was received; the caller supplies the write flag.
     */
    static void post(boolean isWrite, byte commandType, byte proType, int effectType) {
        EventMultiScenes eventScene = new EventMultiScenes(false, isWrite, commandType, proType);
        eventScene.scene = effectType;
        EventBus.getDefault().post(eventScene);
    }

    /**
     * Fixes the write flag to true and lets the caller set whether data arrived.
     */
    static void postScenes(boolean hasReceivedData, byte commandType, byte proType, int effectType) {
        EventMultiScenes eventScene = new EventMultiScenes(hasReceivedData, true, commandType, proType);
        eventScene.scene = effectType;
        EventBus.getDefault().post(eventScene);
    }

    public int getScene() {
        return scene;
    }
}
