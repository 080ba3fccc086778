/*
 * Signal, with no payload, that the stored skin has changed.
 */
package com.lanronia.base2home.main.dynamic;

import org.greenrobot.eventbus.EventBus;

public class SkinChangeEvent {
    private SkinChangeEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new SkinChangeEvent());
    }
}
