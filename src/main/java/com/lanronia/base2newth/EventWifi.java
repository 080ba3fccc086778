/*
 * Controller event posted on EventBus for the Wi-Fi command. postWifiRequest sets received to
 * false and postWifiResponse sets it to true. The constructor always passes false as the last base
 * argument.
 */
package com.lanronia.base2newth;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备 连接 路由器信息 成功与否的通知事件. 用于返回 命令收到结果 在此通知.
 */
public class EventWifi extends AbsControllerEvent {

    EventWifi(boolean received, boolean write, byte commandType, byte proType) {
        super(received, write, commandType, proType, false);
    }

    public static void postWifiRequest(boolean write, byte commandType, byte proType) {
        EventWifi event = new EventWifi(false, write, commandType, proType);
        EventBus.getDefault().post(event);
    }

    public static void postWifiResponse(boolean write, byte commandType, byte proType) {
        EventWifi event = new EventWifi(true, write, commandType, proType);
        EventBus.getDefault().post(event);
    }
}
