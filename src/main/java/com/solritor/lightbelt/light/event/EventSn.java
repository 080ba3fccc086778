/*
 * Command result event carrying the sn string, which callers read through getSn.
 */
package com.solritor.lightbelt.light.event;

public class EventSn extends CtrEvent {

    private String sn;

    public EventSn(boolean result, boolean isWrite, String sn) {
        super(result, isWrite);
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }
}
