/*
 * Marker event for the default EventBus; the private constructor leaves sendClearEditEvent as the
 * only way to create one.
 */
package com.lanronia.base2home.account.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class ClearEditEvent {
    private ClearEditEvent() {

    }

    public static void sendClearEditEvent() {
        EventBus.getDefault().post(new ClearEditEvent());
    }
}
