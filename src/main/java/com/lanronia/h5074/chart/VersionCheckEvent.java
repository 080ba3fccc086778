/*
 * Carries one enabled flag; postEvent wraps the value in a new event and posts it on EventBus's
 * default bus, where subscribers read getEnabled.
 */
package com.lanronia.h5074.chart;

import org.greenrobot.eventbus.EventBus;

public class VersionCheckEvent {
    private boolean enabled;

    private VersionCheckEvent(boolean enabled) {
        this.enabled = enabled;
    }

    static void postEvent(boolean enabled) {
        VersionCheckEvent event = new VersionCheckEvent(enabled);
        EventBus.getDefault().post(event);
    }

    boolean getEnabled() {
        return enabled;
    }
}
