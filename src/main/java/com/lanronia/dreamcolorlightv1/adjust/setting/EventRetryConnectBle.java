/*
 * Empty bus signal asking for a BLE reconnect; only postRetryConnectBle can create one.
 */
package com.lanronia.dreamcolorlightv1.adjust.setting;

import org.greenrobot.eventbus.EventBus;

public class EventRetryConnectBle {
    public static void postRetryConnectBle(){
        EventBus.getDefault().post(new EventRetryConnectBle());
    }
    private EventRetryConnectBle(){}
}
