/*
 * Command result event with the switch state and a separate flag saying whether that state is
 * valid.
 */
package com.solritor.lightbelt.light.event;

public class EventSwitch extends CtrEvent {
    public boolean switchOn;
    public boolean switchValid;
    public EventSwitch(boolean result, boolean isWrite, boolean switchOn, boolean switchValid) {
        super(result, isWrite);
        this.switchOn = switchOn;
        this.switchValid = switchValid;
    }
}
