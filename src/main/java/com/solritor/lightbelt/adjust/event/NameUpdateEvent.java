/*
 * Posts a light name on the default EventBus. A null or empty input becomes an empty string, so
 * subscribers never receive null in newLightName.
 */
package com.solritor.lightbelt.adjust.event;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class NameUpdateEvent {

    public String newLightName;
    private NameUpdateEvent(String lightName){
        this.newLightName = lightName;
    }

    public static void sendNameUpdateEvent(String lightName){
        String name = TextUtils.isEmpty(lightName) ? "" : lightName;
        EventBus.getDefault().post(new NameUpdateEvent(name));
    }
}
