/*
 * Carries the device's success or failure answer to the read-data write command, posted on the
 * default EventBus by ParserDQ through post.
 */
package com.lanronia.h5074.ble.comm.heart;

import org.greenrobot.eventbus.EventBus;

public class EventDataQueryResult {
    private boolean result;

    private EventDataQueryResult(boolean result) {
        this.result = result;
    }

    static void post(boolean result) {
        EventBus.getDefault().post(new EventDataQueryResult(result));
    }

    public boolean getResult() {
        return result;
    }
}
