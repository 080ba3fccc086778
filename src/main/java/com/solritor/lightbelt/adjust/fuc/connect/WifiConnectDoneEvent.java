/*
 * Carries no data; the private constructor leaves sendWifiConnectDoneEvent as the only way to
 * create one, and it posts a new instance to the default EventBus.
 */
package com.solritor.lightbelt.adjust.fuc.connect;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class WifiConnectDoneEvent {
    private WifiConnectDoneEvent() {
    }

    public static void sendWifiConnectDoneEvent(){
        EventBus.getDefault().post(new WifiConnectDoneEvent());
    }
}
