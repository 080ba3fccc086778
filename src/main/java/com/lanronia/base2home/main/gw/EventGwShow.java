/*
 * Event posted on the default EventBus to show or hide a view, together with whether to animate
 * the change; post() builds and sends it in one call.
 */
package com.lanronia.base2home.main.gw;

import org.greenrobot.eventbus.EventBus;

public class EventGwShow {
    private boolean visible;
    private boolean animated;

    public EventGwShow(boolean visible, boolean animated) {
        this.visible = visible;
        this.animated = animated;
    }

    public static void post(boolean visible, boolean animated) {
        EventBus.getDefault().post(new EventGwShow(visible, animated));
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean getAnimated() {
        return animated;
    }
}
