/*
 * Base for device response events: ok is public and mutable, while ready is fixed at construction
 * and read through isReady.
 */
package com.lanronia.tool.barbecue.event;

public class CtrEvent {
    public boolean ok;
    private boolean ready;

    public CtrEvent(boolean ok, boolean ready) {
        this.ok = ok;
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public enum ErrorCode {
        sendFail,
        noResponse,
        setFail,
        devInit,
        other;
    }
}
