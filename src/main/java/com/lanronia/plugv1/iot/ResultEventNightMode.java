/*
 * Carries a night-mode result on the default EventBus: the night-mode state and an enabled flag,
 * both set once through the constructor or the static post helper.
 */
package com.lanronia.plugv1.iot;

import org.greenrobot.eventbus.EventBus;

public class ResultEventNightMode {
    private boolean nightMode;
    private boolean enabled;

    public ResultEventNightMode(boolean nightMode, boolean enabled) {
        this.nightMode = nightMode;
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getNightMode() {
        return nightMode;
    }

    public static void post(boolean nightMode, boolean enabled) {
        EventBus.getDefault().post(new ResultEventNightMode(nightMode, enabled));
    }
}
