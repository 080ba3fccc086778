/*
 * Empty marker event posted to the default EventBus; ListenAc reacts by showing its record hint
 * dialog.
 */
package com.lanronia.h721214.listen;

import org.greenrobot.eventbus.EventBus;

class EventRecordState {
    private EventRecordState() {
    }

    static void post() {
        EventBus.getDefault().post(new EventRecordState());
    }
}
