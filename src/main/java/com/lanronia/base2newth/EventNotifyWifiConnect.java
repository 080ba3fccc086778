/*
 * EventBus event that reports whether the device joined a network. postSuccess leaves errorCode
 * and detail at their default 0, so those fields carry meaning only when connected is false.
 */
package com.lanronia.base2newth;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知设备 是否 连接网络成功 事件
 */
public class EventNotifyWifiConnect {

    public boolean connected;//是否连接成功
    public int errorCode;// 失败时的错误码
    public int detail;// 失败时的详细信息

    /**
     * 连网失败信息.
     */
    public static void postFailure(int errorCode, int detail) {
        EventNotifyWifiConnect event = new EventNotifyWifiConnect();
        event.connected = false;
        event.errorCode = errorCode;
        event.detail = detail;
        EventBus.getDefault().post(event);
    }

    public static void postSuccess() {
        EventNotifyWifiConnect event = new EventNotifyWifiConnect();
        event.connected = true;
        EventBus.getDefault().post(event);
    }
}
