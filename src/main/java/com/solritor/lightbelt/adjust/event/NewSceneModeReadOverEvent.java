/*
 * A signal with no fields, posted on the default EventBus. Only its static sender can create one.
 */
package com.solritor.lightbelt.adjust.event;

import org.greenrobot.eventbus.EventBus;

public class NewSceneModeReadOverEvent {

    private NewSceneModeReadOverEvent() {
    }

    public static void sendNewSceneModeReadOverEvent(){
        EventBus.getDefault().post(new NewSceneModeReadOverEvent());
    }
}
