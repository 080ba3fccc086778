/*
 * Posts a data-free retry signal on the default EventBus through its only creator, the static
 * sender.
 */
package com.solritor.lightbelt.adjust.fuc.error;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class RetryEvent {

    private RetryEvent(){

    }

    public static void sendRetryEvent() {
        EventBus.getDefault().post(new RetryEvent());
    }
}
