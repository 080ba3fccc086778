/*
 * Carries the device's success or failure answer to the stop-send-data write command, posted on
 * the default EventBus by ParserSSD.
 */
package com.lanronia.h5074.ble.comm.heart;

import org.greenrobot.eventbus.EventBus;

public class EventStopSendDataResult {
    private boolean result;

    private EventStopSendDataResult(boolean result) {
        this.result = result;
    }

    static void post(boolean result) {
        EventBus.getDefault().post(new EventStopSendDataResult(result));
    }

    public boolean getResult() {
        return result;
    }
}
