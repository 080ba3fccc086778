/*
 * EventBus signal with no payload that the skin changed; the private constructor means instances
 * come only from post().
 */
package com.lanronia.base2home.main.skin;

import org.greenrobot.eventbus.EventBus;

public class EventSkinChange {

    private EventSkinChange() {
    }

    public static void post() {
        EventBus.getDefault().post(new EventSkinChange());
    }
}
