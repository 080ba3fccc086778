/*
 * Posts a data-free signal on the default EventBus when the connection status label is tapped.
 */
package com.solritor.lightbelt.adjust.fuc.header;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class ConnectStatusEvent {

    private ConnectStatusEvent(){

    }

    public static void sendConnectStatusEvent(){
        EventBus.getDefault().post(new ConnectStatusEvent());
    }
}
