/*
 * Wraps an address-edit result flag in an event and posts it to the default EventBus; the private
 * constructor leaves post as the only way to create one.
 */
package com.lanronia.base2home.vip;

import org.greenrobot.eventbus.EventBus;

public class EventAddressEdit {
    public boolean edited;

    private EventAddressEdit() {
    }

    public static void post(boolean edited) {
        EventAddressEdit event = new EventAddressEdit();
        event.edited = edited;
        EventBus.getDefault().post(event);
    }

}
