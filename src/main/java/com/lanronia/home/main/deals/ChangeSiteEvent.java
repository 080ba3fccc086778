/*
 * Carries a site string as an event; send creates one and posts it on the default EventBus.
 */
package com.lanronia.home.main.deals;

import org.greenrobot.eventbus.EventBus;

public class ChangeSiteEvent {
    public String site;

    private ChangeSiteEvent(String site) {
        this.site = site;
    }

    public static void send(String site) {
        EventBus.getDefault().post(new ChangeSiteEvent(site));
    }
}
