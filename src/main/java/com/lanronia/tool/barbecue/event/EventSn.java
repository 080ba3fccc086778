/*
 * Adds the string sn, read through getSn, to CtrEvent's ok and ready flags.
 */
package com.lanronia.tool.barbecue.event;

public class EventSn extends CtrEvent {
    private String sn;

    public EventSn(boolean ok, boolean ready, String sn) {
        super(ok, ready);
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }
}
