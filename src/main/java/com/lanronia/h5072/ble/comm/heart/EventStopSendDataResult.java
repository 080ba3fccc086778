/*
 * Event carrying the stop-send-data command's outcome, posted by ParserSSD; post is
 * package-private, so only this package creates it.
 */
package com.lanronia.h5072.ble.comm.heart;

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
