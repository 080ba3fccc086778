/*
 * A data-less signal that only send() can create; send() posts it on the default EventBus.
 */
package com.lanronia.doorbell.device.event;

import org.greenrobot.eventbus.EventBus;

public class DeleteDeviceEvent {
    private DeleteDeviceEvent() {
    }

    static public void send() {
        EventBus.getDefault().post(new DeleteDeviceEvent());
    }
}
