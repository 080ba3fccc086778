/*
 * Carries a show flag, a refresh flag and a tab index on the default EventBus; the constructor is
 * public, so instances can also be built directly and posted.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventHomePager {
    public boolean isShow;
    public boolean isRefresh;
    public int tabIndex;

    public EventHomePager(boolean isShow,boolean isRefresh,int scrollType,int tabIndex){
        this.isShow = isShow;
        this.isRefresh = isRefresh;
        this.tabIndex = tabIndex;
    }


    public static void post(boolean isShow,boolean isRefresh,int scrollType,int tabIndex){
        EventBus.getDefault().post(new EventHomePager(isShow,isRefresh,scrollType,tabIndex));
    }
}
