package com.lanronia.tool.barbecue.event;

import org.greenrobot.eventbus.EventBus;

public class ConnectDeviceEvent {

    /**
     * Builds a new instance on each call and passes it to EventBus.getDefault().post.
     */
    public static void sendConnectDeviceEvent(){
        ConnectDeviceEvent connectDeviceEvent=new ConnectDeviceEvent();
        EventBus.getDefault().post(connectDeviceEvent);
    }
}
