/*
 * Posts a scene name on the default EventBus; the private constructor means instances come only
 * from post.
 */
package com.lanronia.base2light.ble.scenes;

import org.greenrobot.eventbus.EventBus;

public class EventChangeScenes {
    public String sceneName;

    private EventChangeScenes() {
    }

    public static void post(String sceneName) {
        EventChangeScenes event = new EventChangeScenes();
        event.sceneName = sceneName;
        EventBus.getDefault().post(event);
    }
}
