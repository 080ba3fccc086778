/*
 * Command result event that adds the id of the timer group it concerns.
 */
package com.solritor.lightbelt.light.event;

public class EventAutoTimeGroup extends CtrEvent {

    public int groupId;

    public EventAutoTimeGroup(boolean result, boolean isWrite, int groupId) {
        super(result, isWrite);
        this.groupId = groupId;
    }
}
