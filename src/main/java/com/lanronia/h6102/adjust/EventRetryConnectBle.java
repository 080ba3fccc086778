/*
 * Event that carries no data; postRetryConnect posts a new instance on the default EventBus.
 */
package com.lanronia.h6102.adjust;

import org.greenrobot.eventbus.EventBus;

public class EventRetryConnectBle {
    private EventRetryConnectBle(){}

    public static void postRetryConnect(){
        EventBus.getDefault().post(new EventRetryConnectBle());
    }

}
