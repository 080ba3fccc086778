/*
 * A signal with no fields on the default EventBus. Because the constructor is private, the static
 * sender creates each event and posts it.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class DeviceStandbyEvent {

    private DeviceStandbyEvent() {
    }

    public static void sendDeviceStandbyEvent(){
        EventBus.getDefault().post(new DeviceStandbyEvent());
    }

}
