/*
 * Carries the result of a Wi-Fi connection attempt as an EventBus event; the constructor is
 * private, so instances come only from sendEventWifiConnect, which posts them to the default bus.
 */
package com.solritor.lightbelt.add.wifi.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventNotifyWifiConnect {
    private boolean connectSuc;
    private EventNotifyWifiConnect(boolean connectSuc) {
        this.connectSuc = connectSuc;
    }

    /**
     * 发送wifi连接结果的消息
     */
    public static void sendEventWifiConnect(boolean connectSuc) {
        EventBus.getDefault().post(new EventNotifyWifiConnect(connectSuc));
    }

    public boolean isConnectSuc() {
        return connectSuc;
    }
}
