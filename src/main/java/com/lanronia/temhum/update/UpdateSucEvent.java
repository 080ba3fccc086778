/*
 * Empty success marker posted on the default EventBus when the UpdateAc dialog reports success.
 */
package com.lanronia.temhum.update;

import org.greenrobot.eventbus.EventBus;

public class UpdateSucEvent {
    private UpdateSucEvent() {

    }

    public static void sendUpdateSucEvent() {
        EventBus.getDefault().post(new UpdateSucEvent());
    }
}
