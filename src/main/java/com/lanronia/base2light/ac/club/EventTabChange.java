/*
 * Posts a tab name as a new event on the default EventBus.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventTabChange {
    public String tabName;

    private EventTabChange(String tabName){
        this.tabName = tabName;
    }

    public static void post(String tabName){
        EventBus.getDefault().post(new EventTabChange(tabName));
    }
}
