/*
 * Command result event carrying a version string in a public field.
 */
package com.solritor.lightbelt.light.event;

public class EventVersion extends CtrEvent {
    public String version;
    public EventVersion(boolean result, boolean isWrite, String version) {
        super(result, isWrite);
        this.version = version;
    }
}
