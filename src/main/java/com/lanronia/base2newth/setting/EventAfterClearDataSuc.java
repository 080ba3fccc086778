/*
 * Posts a field-less marker event on the default EventBus. Only post creates instances.
 */
package com.lanronia.base2newth.setting;

import org.greenrobot.eventbus.EventBus;

public class EventAfterClearDataSuc {
    private EventAfterClearDataSuc() {

    }

    public static void post() {
        EventAfterClearDataSuc event = new EventAfterClearDataSuc();
        EventBus.getDefault().post(event);
    }
}
