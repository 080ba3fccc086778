/*
 * Posts a field-less marker event on the default EventBus; its arrival is the whole message.
 */
package com.lanronia.temhum.device.event;

import org.greenrobot.eventbus.EventBus;

public class FreshDataEvent {
    private FreshDataEvent() {

    }

    public static void sendFreshData() {
        EventBus.getDefault().post(new FreshDataEvent());
    }
}
