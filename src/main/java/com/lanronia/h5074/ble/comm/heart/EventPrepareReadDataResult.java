/*
 * Carries the device's success or failure answer to the prepare-read-data write command, posted on
 * the default EventBus by ParserPRD.
 */
package com.lanronia.h5074.ble.comm.heart;

import org.greenrobot.eventbus.EventBus;

public class EventPrepareReadDataResult {
    private boolean result;

    private EventPrepareReadDataResult(boolean result) {
        this.result = result;
    }

    static void post(boolean result) {
        EventBus.getDefault().post(new EventPrepareReadDataResult(result));
    }

    public boolean getResult() {
        return result;
    }
}
