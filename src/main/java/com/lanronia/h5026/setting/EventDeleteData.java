/*
 * Posts an EventBus event with no payload, signalling that device data was deleted.
 */
package com.lanronia.h5026.setting;

import org.greenrobot.eventbus.EventBus;

public class EventDeleteData {
    private EventDeleteData() {

    }

    static void post() {
        EventBus.getDefault().post(new EventDeleteData());
    }
}
