/*
 * Posts an empty event on the default EventBus that sends a tab activity back to its default tab
 * on its next start.
 */
package com.lanronia.base2home.main.tab;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventTabDefault {

    private EventTabDefault() {
    }

    public static void sendEventTabDefault() {
        EventBus.getDefault().post(new EventTabDefault());
    }
}
