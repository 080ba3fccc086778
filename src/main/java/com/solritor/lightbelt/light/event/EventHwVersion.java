/*
 * Command result event carrying the hardware version string, which is set at construction and then
 * only read.
 */
package com.solritor.lightbelt.light.event;

public class EventHwVersion extends CtrEvent{

    private String hwVersion;

    public EventHwVersion(boolean result, boolean isWrite, String hwVersion) {
        super(result, isWrite);
        this.hwVersion = hwVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }
}
