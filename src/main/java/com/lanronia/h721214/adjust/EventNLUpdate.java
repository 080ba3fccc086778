/*
 * Carries a night-light state and an on flag to subscribers through the default EventBus. post
 * builds the event and sends it at once. Readers get the light state from getNightLight and the
 * flag from isLightOpen.
 */
package com.lanronia.h721214.adjust;

import com.lanronia.h721214.communication.ResultNightLight;

import org.greenrobot.eventbus.EventBus;

public class EventNLUpdate {
    private boolean lightOpen;
    private ResultNightLight nightLight;

    private EventNLUpdate(String sku, String deviceId, ResultNightLight nightLight, boolean lightOpen) {
        this.nightLight = nightLight;
        this.lightOpen = lightOpen;
    }

    static void post(String sku, String deviceId, ResultNightLight nightLight, boolean lightOpen) {
        EventBus.getDefault().post(new EventNLUpdate(sku, deviceId, nightLight, lightOpen));
    }

    public boolean isLightOpen() {
        return lightOpen;
    }

    ResultNightLight getNightLight() {
        return nightLight;
    }

}
