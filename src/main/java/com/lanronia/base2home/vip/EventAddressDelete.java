/*
 * Posts an address-delete result flag to the default EventBus; the constructor is private, so
 * instances are created only through post.
 */
package com.lanronia.base2home.vip;

import org.greenrobot.eventbus.EventBus;

public class EventAddressDelete {
    public boolean deleted;

    private EventAddressDelete() {
    }

    public static void post(boolean deleted) {
        EventAddressDelete event = new EventAddressDelete();
        event.deleted = deleted;
        EventBus.getDefault().post(event);
    }

}
