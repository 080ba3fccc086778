/*
 * Posts a refresh flag to subscribers on the default EventBus; the constructor is private, so
 * instances are created only through post.
 */
package com.lanronia.base2home.vip;

import org.greenrobot.eventbus.EventBus;

public class EventVipCenterInfo {
    public boolean refresh;
    private EventVipCenterInfo(){

    }
    public static void post(boolean refresh){
        EventVipCenterInfo event = new EventVipCenterInfo();
        event.refresh=refresh;
        EventBus.getDefault().post(event);
    }
}
