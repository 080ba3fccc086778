/*
 * Carries a connection type and status over the default EventBus; instances exist only inside
 * post, which creates and sends one.
 */
package com.lanronia.ui.ac;

import org.greenrobot.eventbus.EventBus;

public class EventConnectType {
    public int connectType;
    public int connectStatus;

    /**
     * Private so the only way to make an event is through post.
     */
    private EventConnectType(int connectType, int connectStatus) {
        this.connectType = connectType;
        this.connectStatus = connectStatus;
    }

    public static void post(int connectType, int connectStatus) {
        EventConnectType eventConnectType = new EventConnectType(connectType, connectStatus);
        EventBus.getDefault().post(eventConnectType);
    }
}
