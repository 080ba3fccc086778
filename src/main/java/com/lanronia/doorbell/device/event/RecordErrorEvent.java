/*
 * Wraps one error flag set at construction. post() sends a caller-built instance on the default
 * EventBus, and getError returns the flag.
 */
package com.lanronia.doorbell.device.event;

import org.greenrobot.eventbus.EventBus;

public class RecordErrorEvent {
    private boolean error;

    public RecordErrorEvent(boolean error) {
        this.error = error;
    }

    static public void post(RecordErrorEvent event) {
        EventBus.getDefault().post(event);
    }

    public boolean getError() {
        return error;
    }
}
