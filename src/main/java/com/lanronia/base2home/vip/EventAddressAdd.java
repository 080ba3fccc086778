/*
 * Wraps an address-add result flag in an event and posts it to the default EventBus; the private
 * constructor leaves post as the only way to create one.
 */
package com.lanronia.base2home.vip;

import org.greenrobot.eventbus.EventBus;

public class EventAddressAdd {
    public boolean added;

    private EventAddressAdd() {
    }

    public static void post(boolean added) {
        EventAddressAdd event = new EventAddressAdd();
        event.added = added;
        EventBus.getDefault().post(event);
    }

}
