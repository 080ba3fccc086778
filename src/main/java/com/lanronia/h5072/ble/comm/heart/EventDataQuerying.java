/*
 * Payload-free event from ParserQuerying; DataController restarts its read timeout when it
 * arrives.
 */
package com.lanronia.h5072.ble.comm.heart;

import org.greenrobot.eventbus.EventBus;

public class EventDataQuerying {

    private EventDataQuerying() {
    }

    static void post() {
        EventBus.getDefault().post(new EventDataQuerying());
    }
}
