/*
 * A field-less signal posted on the default EventBus; only post can create one.
 */
package com.lanronia.base2light.pact;

import org.greenrobot.eventbus.EventBus;

public class EventSceneCheck {
    private EventSceneCheck() {
    }

    public static void post() {
        EventBus.getDefault().post(new EventSceneCheck());
    }

}
