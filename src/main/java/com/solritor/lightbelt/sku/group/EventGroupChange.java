/*
 * Posts a payload-free event on the default EventBus, which GroupListManager sends whenever its
 * group list changes.
 */
package com.solritor.lightbelt.sku.group;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventGroupChange {
    public static void sendEventGroupChange(){
        EventBus.getDefault().post(new EventGroupChange());
    }
    private EventGroupChange(){}
}
