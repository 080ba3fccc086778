/*
 * Posts a payload-free success event to the default EventBus; the only way to create one is
 * through sendSuc.
 */
package com.lanronia.h5074.update;

import org.greenrobot.eventbus.EventBus;

public class UpdateSucEvent {
    private UpdateSucEvent() {
    }

    public static void sendSuc() {
        UpdateSucEvent updateSucEvent = new UpdateSucEvent();
        EventBus.getDefault().post(updateSucEvent);
    }
}
