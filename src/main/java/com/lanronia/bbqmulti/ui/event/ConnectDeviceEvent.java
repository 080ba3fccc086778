/*
 * Posts a field-less marker event on the default EventBus; subscribers react to its type alone.
 */
package com.lanronia.bbqmulti.ui.event;

import org.greenrobot.eventbus.EventBus;

public class ConnectDeviceEvent {
    public static void post(){
        EventBus.getDefault().post(new ConnectDeviceEvent());
    }
}
