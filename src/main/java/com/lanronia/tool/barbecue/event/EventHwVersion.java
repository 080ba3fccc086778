/*
 * Adds a hardware version string, read through getHwVersion, to CtrEvent's ok and ready flags.
 */
package com.lanronia.tool.barbecue.event;

public class EventHwVersion extends CtrEvent {
    private String hwVersion;

    public EventHwVersion(boolean ok, boolean ready, String hwVersion) {
        super(ok, ready);
        this.hwVersion = hwVersion;

    }

    public String getHwVersion() {
        return hwVersion;
    }
}
