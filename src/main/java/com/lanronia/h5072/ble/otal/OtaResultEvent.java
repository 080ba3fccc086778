/*
 * Event posted on the default EventBus with the success or failure of an OTA run, which
 * subscribers read through isSuccess.
 */
package com.lanronia.h5072.ble.otal;

import org.greenrobot.eventbus.EventBus;

public class OtaResultEvent {
    private boolean success;
    private OtaResultEvent() {
    }

    static void post(boolean result) {
        OtaResultEvent event = new OtaResultEvent();
        event.success = result;
        EventBus.getDefault().post(event);
    }

    public boolean isSuccess(){
        return success;
    }
}
