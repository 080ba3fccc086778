/*
 * Posts the new name on the default EventBus. Instances are created only through post.
 */
package com.lanronia.base2newth.setting;

import org.greenrobot.eventbus.EventBus;

public class EventNameChange {
    public String name;

    private EventNameChange() {
    }

    public static void post(String newName) {
        EventNameChange event = new EventNameChange();
        event.name = newName;
        EventBus.getDefault().post(event);
    }

}
