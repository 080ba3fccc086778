/*
 * Event with no fields, posted to the default EventBus when an account-cancellation attempt ends;
 * AccountManagerAc closes itself on receiving it.
 */
package com.lanronia.base2home.account;

import org.greenrobot.eventbus.EventBus;

public class CancelAccountResultEvent {
    public CancelAccountResultEvent(boolean result) {
    }

    public static void post(boolean result) {
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(new CancelAccountResultEvent(result));
    }
}
