/*
 * EventBus event carrying a ConnectType. Only code in this package can post it, through post(),
 * which Iot calls on connection changes.
 */
package com.lanronia.base2home.iot;

import org.greenrobot.eventbus.EventBus;

public class IotConnectEvent {
    private ConnectType connectType;

    private IotConnectEvent(ConnectType type) {
        connectType = type;
    }

    static void post(ConnectType type) {
        EventBus.getDefault().post(new IotConnectEvent(type));
    }

    public ConnectType getConnectType() {
        return connectType;
    }
}
