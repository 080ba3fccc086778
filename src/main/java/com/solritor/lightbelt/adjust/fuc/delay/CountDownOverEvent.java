/*
 * Signals on the default EventBus that a delay-close countdown has reached zero; it carries no
 * data.
 */
package com.solritor.lightbelt.adjust.fuc.delay;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class CountDownOverEvent {

    private CountDownOverEvent(){
    }

    public static void sendCountDownOverEvent(){
        EventBus.getDefault().post(new CountDownOverEvent());
    }
}
