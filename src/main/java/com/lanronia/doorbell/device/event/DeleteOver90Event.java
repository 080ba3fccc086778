/*
 * A data-less signal created only by send(), which posts it on the default EventBus.
 */
package com.lanronia.doorbell.device.event;

import org.greenrobot.eventbus.EventBus;

public class DeleteOver90Event {

    private DeleteOver90Event() {
    }

    public static void send() {
        EventBus.getDefault().post(new DeleteOver90Event());
    }
}
