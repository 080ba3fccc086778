/*
 * Posts a payload-free event to the default EventBus; UpdateDialog answers it by restarting the
 * download step.
 */
package com.lanronia.h5074.update;

import org.greenrobot.eventbus.EventBus;

public class UpdateRetryEvent {
    private UpdateRetryEvent() {
    }

    public static void sendRetry() {
        UpdateRetryEvent value = new UpdateRetryEvent();
        EventBus.getDefault().post(value);
    }
}
