/*
 * Posts the outcome of a group list request on the default EventBus: true after a response, false
 * after an error on the manager's own request.
 */
package com.solritor.lightbelt.sku.group;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventGroupListOver {
    public static void sendEventGroupListOver(boolean result){
        EventBus.getDefault().post(new EventGroupListOver(result));
    }
    private EventGroupListOver(boolean result){
        this.result = result;
    }
    /**
     * true succ
     * false fail
     */
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
