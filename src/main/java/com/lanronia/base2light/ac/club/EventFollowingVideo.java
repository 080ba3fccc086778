package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

/**
 * The answer to a request for the followed users' videos (ClubM.requestFollowingVideos): whether
 * it succeeded, whether no more videos follow, the page size asked for and the number received.
 */
public class EventFollowingVideo {
    public boolean result;
    public boolean noMoreData;
    public int count;
    public int page;

    public EventFollowingVideo(boolean result, boolean noMoreData, int count, int page) {
        this.result = result;
        this.noMoreData = noMoreData;
        this.count = count;
        this.page = page;
    }

    public static void post(boolean result, boolean noMoreData, int count, int page) {
        EventBus.getDefault().post(new EventFollowingVideo(result, noMoreData, count, page));
    }
}
