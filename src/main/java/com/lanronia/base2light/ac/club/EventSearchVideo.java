/*
 * Posts a search load result with a success flag, a no-more-data flag and the page number on the
 * default EventBus; the constructor is public as well.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventSearchVideo {
    public boolean result;
    public boolean noMoreData;
    public int page;

    public EventSearchVideo(boolean result,boolean noMoreData,int page){
        this.result = result;
        this.noMoreData = noMoreData;
        this.page = page;
    }

    public static void post(boolean result,boolean noMoreData,int page){
        EventBus.getDefault().post(new EventSearchVideo(result,noMoreData,page));
    }

}
