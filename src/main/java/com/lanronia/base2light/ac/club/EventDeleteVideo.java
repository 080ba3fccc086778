/*
 * Posts whether deleting the video with the given id succeeded, as a new event on the default
 * EventBus.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventDeleteVideo {
    public boolean success;
    public int videoId;

    private EventDeleteVideo() { }

    public static void post(boolean success,int videoId){
        EventDeleteVideo event = new EventDeleteVideo();
        event.success = success;
        event.videoId = videoId;
        EventBus.getDefault().post(event);
    }
}
