/*
 * Reports on the default EventBus whether a speaker volume change succeeded and the volume
 * involved; ListenAc adopts the volume on success and restores its previous one on failure.
 */
package com.lanronia.h721214.listen;

import org.greenrobot.eventbus.EventBus;

public class EventSpeakVolResult {
    private boolean success;
    private int volume;

    private EventSpeakVolResult(boolean success, int volume) {
        this.success = success;
        this.volume = volume;
    }

    static void post(boolean success, int volume) {
        EventBus.getDefault().post(new EventSpeakVolResult(success, volume));
    }

    int getVolume() {
        return volume;
    }

    public boolean isSuccess() {
        return success;
    }

}
