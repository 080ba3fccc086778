/*
 * Posts a marker event with no data on the default EventBus; subscribers react to its type alone.
 */
package com.lanronia.ble.group.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventBleGroupAutoDisconnect {
    private EventBleGroupAutoDisconnect(){}
    public static void sendEventAutoDisconnect(){
        EventBus.getDefault().post(new EventBleGroupAutoDisconnect());
    }
}
