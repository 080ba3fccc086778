/*
 * Event for a multi-packet new-scene transfer. It carries a name in the inherited label and, on
 * write results, the scene index. hasResult is always true.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventMultiNewScenes extends AbsControllerEvent {
    public int sceneIndex;

    protected EventMultiNewScenes(boolean write, byte command, byte proType,String name) {
        super(write, true, command, proType, false);
        this.label=name;
    }

    public static void postRead(byte command, byte proType,String name) {
        EventBus.getDefault().post(new EventMultiNewScenes(false, command, proType,name));
    }

    /**
     * success takes the write slot. sceneIndex stays 0 on read events.
     */
    public static void postWrite(boolean success, byte command, byte proType, int sceneIndex,String name) {
        EventMultiNewScenes event = new EventMultiNewScenes(success, command, proType,name);
        event.sceneIndex = sceneIndex;
        EventBus.getDefault().post(event);
    }
}
