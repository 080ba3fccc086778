/*
 * Marker event posted on the default EventBus; it carries no data, so subscribers only learn that
 * the signal fired.
 */
package com.lanronia.base2home.push;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceListFresh {
    private EventDeviceListFresh() {
    }

    public static void postDeviceListFresh(){
        EventBus.getDefault().post(new EventDeviceListFresh());
    }
}
