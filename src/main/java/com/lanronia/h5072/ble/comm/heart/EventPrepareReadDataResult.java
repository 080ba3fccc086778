/*
 * Event carrying the prepare-read outcome from ParserPRD; on true DataController marks the read
 * ready and sends the first request, and on false it aborts.
 */
package com.lanronia.h5072.ble.comm.heart;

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
