/*
 * Carries an audit id together with its Audit object to subscribers on the default EventBus; the
 * constructor is private, so every instance comes from post.
 */
package com.lanronia.base2home.vip;

import org.greenrobot.eventbus.EventBus;

public class EventAuditChange {
    public long auditId;
    public Audit audit;

    private EventAuditChange() {
    }

    /**
     * Both values are stored exactly as given; audit may be null, and subscribers receive it as
     * null.
     */
    public static void post(long auditId, Audit audit) {
        EventAuditChange event = new EventAuditChange();
        event.auditId = auditId;
        event.audit = audit;
        EventBus.getDefault().post(event);
    }

}
