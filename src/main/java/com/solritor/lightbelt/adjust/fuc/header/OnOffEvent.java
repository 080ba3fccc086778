/*
 * Posts a data-free on/off toggle request on the default EventBus, sent when the header switch is
 * tapped.
 */
package com.solritor.lightbelt.adjust.fuc.header;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class OnOffEvent {

    private OnOffEvent(){
    }

    public static void sendOnOffEvent(){
        EventBus.getDefault().post(new OnOffEvent());
    }
}
