package com.lanronia.skipv1.adjust;

/**
 * A change of a rope's connection, posted by SkipM. connected true means a connection is being
 * tried; false carries the address that the change concerns, or "devices" for all of them.
 */
public class EventConnectStatus {
    public final boolean connected;
    private final String message;

    public EventConnectStatus(boolean connected, String message) {
        this.connected = connected;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
