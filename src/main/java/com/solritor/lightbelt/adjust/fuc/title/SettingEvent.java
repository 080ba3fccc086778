/*
 * Carries no data; posting one on the default EventBus only signals subscribers that the settings
 * button was tapped.
 */
package com.solritor.lightbelt.adjust.fuc.title;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class SettingEvent {

    private SettingEvent() {
    }

    public static void sendSettingEvent() {
        EventBus.getDefault().post(new SettingEvent());
    }
}
