/*
 * Marker event for the default EventBus; the private constructor leaves sendActiveEvent as the
 * only way to post one.
 */
package com.lanronia.base2home.active;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class ActiveEvent {
    private ActiveEvent() {

    }

    public static void sendActiveEvent() {
        EventBus.getDefault().post(new ActiveEvent());
    }
}
