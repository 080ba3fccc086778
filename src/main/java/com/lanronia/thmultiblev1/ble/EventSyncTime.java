/*
 * Posts time-synchronisation requests and replies on the EventBus. Unlike the sibling events, its
 * constructor passes true as the base class's last flag whether or not the event comes from the
 * app.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSyncTime extends AbsControllerEvent {

    protected EventSyncTime(boolean result, boolean fromApp, byte proVerHeight, byte proVerLow) {
        super(result, fromApp, proVerHeight, proVerLow, true);
    }

    public static void postRequest(boolean fromApp, byte proVerHeight, byte proVerLow) {
        EventBus.getDefault().post(new EventSyncTime(false, fromApp, proVerHeight, proVerLow));
    }

    public static void postResponse(boolean result, byte proVerHeight, byte proVerLow) {
        EventSyncTime event = new EventSyncTime(result, true, proVerHeight, proVerLow);
        EventBus.getDefault().post(event);
    }

}
