/*
 * Wraps a site string in an event that only sendEventSite can create, posting it on the default
 * EventBus for subscribers to read through getSite.
 */
package com.lanronia.home.main.deals;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventSite {
    private String site;

    private EventSite(String site) {
        this.site = site;
    }

    public static void sendEventSite(String site) {
        EventBus.getDefault().post(new EventSite(site));
    }

    public String getSite() {
        return site;
    }
}
