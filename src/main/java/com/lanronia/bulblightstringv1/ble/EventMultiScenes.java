/*
 * EventBus event for multi-device scene commands; both forms carry the scene id. postQuery reports
 * a failed result with hasData false. postWrite reports a write outcome, with hasData holding
 * success and the write flag fixed to true. The base class's last argument is always false here.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultiScenes extends AbsControllerEvent {
    private int sceneId;

    private EventMultiScenes(boolean hasData, boolean isWrite, byte cmd, byte pro) {
        super(hasData, isWrite, cmd, pro, false);
    }

    static void postQuery(boolean isWrite, byte cmd, byte pro, int sceneId) {
        EventMultiScenes eventMultiScenes = new EventMultiScenes(false, isWrite, cmd, pro);
        eventMultiScenes.sceneId = sceneId;
        EventBus.getDefault().post(eventMultiScenes);
    }

    static void postWrite(boolean hasData, byte cmd, byte pro, int sceneId) {
        EventMultiScenes eventMultiScenes = new EventMultiScenes(hasData, true, cmd, pro);
        eventMultiScenes.sceneId = sceneId;
        EventBus.getDefault().post(eventMultiScenes);
    }

    public int getSceneId() {
        return sceneId;
    }
}
