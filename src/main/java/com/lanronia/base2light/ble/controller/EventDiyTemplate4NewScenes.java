/*
 * Posts on the default EventBus when a DIY template is saved into a new scene. The write factory
 * carries only a name, stored in the inherited label. The notify factory also adds the scene id
 * and the template index.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventDiyTemplate4NewScenes extends AbsControllerEvent {
    public int sceneId;
    public int templateIndex;

    /**
     * hasResult is always true, and the base class's last argument is always false.
     */
    protected EventDiyTemplate4NewScenes(boolean write, byte command, byte proType) {
        super(write, true, command, proType, false);
    }

    public static void postWrite(byte command, byte proType, String name) {
        EventDiyTemplate4NewScenes event = new EventDiyTemplate4NewScenes(true, command, proType);
        event.label = name;
        EventBus.getDefault().post(event);
    }

    public static void postNotify(boolean success, byte command, byte proType, int sceneId, int templateIndex,
                                  String name) {
        // success goes into the base class's write slot.
        EventDiyTemplate4NewScenes event = new EventDiyTemplate4NewScenes(success, command, proType);
        event.label = name;
        event.templateIndex = templateIndex;
        event.sceneId = sceneId;
        EventBus.getDefault().post(event);
    }
}
