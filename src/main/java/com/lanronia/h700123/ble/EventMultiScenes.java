/*
 * Carries a multi-scene result, with its scene code, over the EventBus to
 * BleReadManager.onEventMultiScene. The constructor is private, so instances come only from the
 * three static posters, which differ only in the write flag and the data flag they set.
 */
package com.lanronia.h700123.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultiScenes extends AbsControllerEvent {
    private int code;

    private EventMultiScenes(boolean isWrite, boolean hasData, byte type, byte proType2) {
        super(isWrite, hasData, type, proType2, false);
    }

    static void postReadEvent(boolean result, byte commandType, byte proType2, int code) {
        EventMultiScenes event = new EventMultiScenes(false, result, commandType, proType2);
        event.code = code;
        EventBus.getDefault().post(event);
    }

    static void postWriteEvent(boolean result, byte commandType, byte proType2, int code) {
        EventMultiScenes event = new EventMultiScenes(true, result, commandType, proType2);
        event.code = code;
        EventBus.getDefault().post(event);
    }

    /**
     * Always marks the event as carrying data; the first argument becomes the write flag.
     */
    static void postResultEvent(boolean isWrite, byte commandType, byte proType2, int code) {
        EventMultiScenes event = new EventMultiScenes(isWrite, true, commandType, proType2);
        event.code = code;
        EventBus.getDefault().post(event);
    }


    public int getCode() {
        return code;
    }


}
