/*
 * Carries a boolean outcome over the default EventBus. post() is the only place instances are
 * made, and subscribers read the outcome through getResult().
 */
package com.lanronia.h5072.chart;

import org.greenrobot.eventbus.EventBus;

public class VersionCheckEvent {
    private boolean result;

    private VersionCheckEvent(boolean success) {
        this.result = success;
    }

    static void post(boolean success) {
        VersionCheckEvent event = new VersionCheckEvent(success);
        EventBus.getDefault().post(event);
    }

    boolean getResult() {
        return result;
    }
}
