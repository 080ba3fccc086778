/*
 * Adds a public version string to CtrEvent's ok and ready flags.
 */
package com.lanronia.tool.barbecue.event;

public class EventVersion extends CtrEvent {
    public String version;

    public EventVersion(boolean ok, boolean ready, String version) {
        super(ok, ready);
        this.version = version;
    }
}
