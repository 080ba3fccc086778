/*
 * Command result event for time sync that adds nothing to the base fields.
 */
package com.solritor.lightbelt.light.event;

public class EventSyncTime extends CtrEvent {
    public EventSyncTime(boolean result, boolean isWrite) {
        super(result, isWrite);
    }
}
