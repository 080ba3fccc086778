/*
 * Command result event reporting whether the current limit is on, which callers read through
 * getLimited.
 */
package com.solritor.lightbelt.light.event;

public class EventCurrentLimit extends CtrEvent {

    private boolean limited = false;

    public EventCurrentLimit(boolean result, boolean isWrite, boolean limited) {
        super(result, isWrite);
        this.limited = limited;
    }

    public boolean getLimited() {
        return limited;
    }
}
