/*
 * Posts a payload-free event on the default EventBus, and instances come only from
 * sendEventGroupAddSuc.
 */
package com.solritor.lightbelt.sku.group;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventGroupAddSuc {
    public static void sendEventGroupAddSuc(){
        EventBus.getDefault().post(new EventGroupAddSuc());
    }
    private EventGroupAddSuc(){

    }
}
