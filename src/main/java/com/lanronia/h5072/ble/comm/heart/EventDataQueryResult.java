/*
 * Event carrying the read-data command's outcome; ParserDQ posts it, and DataController arms its
 * timeout on true or aborts on false.
 */
package com.lanronia.h5072.ble.comm.heart;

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
