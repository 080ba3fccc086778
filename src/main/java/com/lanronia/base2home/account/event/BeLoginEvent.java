/*
 * Marker event for the default EventBus; the private constructor leaves sendBeLoginEvent as the
 * only way to create one.
 */
package com.lanronia.base2home.account.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class BeLoginEvent {
    private BeLoginEvent() {

    }

    public static void sendBeLoginEvent() {
        EventBus.getDefault().post(new BeLoginEvent());
    }
}
