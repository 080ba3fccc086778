/*
 * Marker event for the default EventBus; the private constructor leaves sendBeLogoutEvent as the
 * only way to create one.
 */
package com.lanronia.base2home.account.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class BeLogoutEvent {
    private BeLogoutEvent() {

    }

    public static void sendBeLogoutEvent() {
        EventBus.getDefault().post(new BeLogoutEvent());
    }
}
