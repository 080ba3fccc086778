/*
 * Wraps a ConnectType in an event object and posts it on the default EventBus. Subscribers then
 * read the connection type back through getType.
 */
package com.solritor.lightbelt.alexa.event;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.adjust.fuc.ConnectType;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class IotConnectEvent {
    private ConnectType type;

    /**
     * Private, so instances exist only through sendIotConnectEvent.
     */
    private IotConnectEvent(ConnectType type) {
        this.type = type;
    }

    public static void sendIotConnectEvent(ConnectType type) {
        EventBus.getDefault().post(new IotConnectEvent(type));
    }

    public ConnectType getType() {
        return type;
    }
}
