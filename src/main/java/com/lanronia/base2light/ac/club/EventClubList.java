/*
 * Posts a club-list load result on the default EventBus: whether it succeeded, whether more data
 * remains, a list type and whether it came from a refresh.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventClubList {
    public boolean result;
    public boolean noMoreData;
    public String type;
    public boolean isRefresh;

    private EventClubList(boolean result,boolean noMoreData,String type,int commentId,boolean isRefresh){
        this.result = result;
        this.type = type;
        this.noMoreData = noMoreData;
        this.isRefresh = isRefresh;
    }

    /**
     * Builds a fresh event on each call and delivers it through the default EventBus instance.
     */
    public static void post(boolean result,boolean noMoreData,String type,int commentId,boolean isRefresh){
        EventBus.getDefault().post(new EventClubList(result,noMoreData,type,commentId,isRefresh));
    }
}
